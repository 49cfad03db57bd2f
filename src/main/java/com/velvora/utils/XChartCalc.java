/*
 * Computes a point on a circle for chart drawing: CalcArcEndPointXY stores the result in posX and
 * posY, which the getters then return, so call it before reading them.
 */
package com.velvora.utils;

/**
 * 图表计算
 */
public class XChartCalc {

	private float posX = 0; //当前x点
	private float posY = 0; //当前y点

	/**
	 * 计算圆弧终点坐标
	 * @param cirX 圆心x
	 * @param cirY 圆心y
	 * @param r 半径
	 * @param angle  已经走过的角度
	 **/
	public void CalcArcEndPointXY(float cirX,float cirY,
							  float r,float angle){
		float hudu = (float) (angle*Math.PI/180);


		// Each quadrant reduces angle to a reference angle, giving cirX+r·cos(angle),
		// cirY+r·sin(angle) overall: angle 30, r 10 and centre (0,0) give (8.66, 5).
		if(angle < 90){
			posX = (float) Math.cos(hudu)*r + cirX;
			posY = (float) Math.sin(hudu)*r + cirY;
		}else if(angle == 90){
			posX = cirX;
			posY = cirY + r;
		}else if(angle > 90 && angle < 180){
			hudu = (float) ((180-angle)*Math.PI/180);
			posX = cirX - (float) Math.cos(hudu)*r;
			posY = (float) Math.sin(hudu)*r + cirY;
		}else if(angle == 180){
			posX = cirX - r;
			posY = cirY;
		}else if(angle > 180 && angle < 270){
			hudu = (float) ((angle-180)*Math.PI/180);
			posX = cirX - (float) Math.cos(hudu)*r;
			posY = cirY - (float) Math.sin(hudu)*r;
		}else if(angle == 270){
			posX = cirX;
			posY = cirY - r;
		}else{
			hudu = (float) ((360-angle)*Math.PI/180);
			posX = (float) Math.cos(hudu)*r + cirX;
			posY = cirY - (float) Math.sin(hudu)*r;
		}

	}
	/***
	 * 获取当前点X坐标
	 */
	public float getPosX(){
		return posX;
	}
	/***
	 * 获取当前点Y坐标
	 */
	public float getPosY(){
		return posY;
	}

}
