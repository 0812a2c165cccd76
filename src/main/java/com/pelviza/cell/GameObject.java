/*
 * A plain data holder with no methods: package-private int, float, boolean and String fields plus
 * scene2d Image, Label and Button references. Other classes in the package read and write these
 * fields directly; none is initialized here, so numbers start at zero, flags at false and
 * references at null.
 */
package com.pelviza.cell;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GameObject {
  int cell,count,count2,score,color,cellPre,rnd,rnd2,dx,dy,xp,yp,step,size,group,sel,value,type,number,countMove,pause;
  int delay,frame,countTime,frames,timeRun,countTimeMax,countRun,countMoveMax,direction,countDead,id,countActive;
  float x,y,radius,velX,velY,jump,wayMax,way,posX,posY,speed,speedX,speedY,height,width,xStart,xEnd,yStart,yEnd;
  float countLost,countAngle,countAvoid,place,angleStep,speedSpin,scale,angleSub,anglePre,angle;
  boolean down,left,right,up,attack,hunt,avoid,found,drop,shoot,run,killed,hit,split;
  boolean active,connected,visible,remove,action,follow,border,pressed,checkDelete,selected;
  boolean moveX,moveY,move,start,rotate;
  String name,textTime,str,textScores,textUser,textPlace,dir;
  Image img;
  Label lbl,lbl2;
  Button btn;
}
