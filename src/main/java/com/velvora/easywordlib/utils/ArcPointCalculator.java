/*
 * Computes the point on a circle with a given centre and radius that lies at a given angle in
 * degrees, and stores it in pointX and pointY. Each call overwrites both fields.
 */
package com.velvora.easywordlib.utils;

public class ArcPointCalculator {
    private float pointX = 0f;//所求点x坐标
    private float pointY = 0f;//所求点y坐标

    public ArcPointCalculator() {
    }

    /**
     * Works by quadrant. The angle is reduced to an acute reference angle: the angle itself, 180
     * minus it, it minus 180, or 360 minus it. The signs of the cos and sin offsets are then
     * picked for that quadrant, and exactly 90, 180 and 270 are set directly without trig.
     * Example: centre (100, 100), radius 50, angle 120 gives reference 60°, so x = 100 − 0.5·50 =
     * 75 and y = 100 + 0.866·50 ≈ 143.3.
     */
    public void setPointByAngle(float startX, float startY, float radius, float angle) {
        double pi = Math.PI;
        float branchAngle;

        if (angle < 90) {
            branchAngle = (float) (angle * pi / 180);
            //sin(a °)=y/r  => y=sin(a °)*r 在x==0时求所求点y坐标
            //cos(a °)=x/r
            pointX = (float) Math.cos(branchAngle) * radius + startX;
            pointY = (float) Math.sin(branchAngle) * radius + startY;
        } else if (angle == 90) {
            //所求点与圆心构成的直线过y轴，所以x=圆心x坐标
            pointX = startX;
            pointY = startY + radius;
        } else if (angle > 90 && angle < 180) {
            //取其180°补角
            branchAngle = (float) ((180 - angle) * pi / 180);
            pointX = startX - (float) Math.cos(branchAngle) * radius;
            pointY = (float) Math.sin(branchAngle) * radius + startY;
        } else if (angle == 180) {
            //所求点与圆心构成的直线过x轴，所以y=圆心y坐标
            pointX = startX - radius;
            pointY = startY;
        } else if (angle > 180 && angle < 270) {
            //减去180°
            branchAngle = (float) ((angle - 180) * pi / 180);
            pointX = startX - (float) Math.cos(branchAngle) * radius;
            pointY = startY - (float) Math.sin(branchAngle) * radius;
        } else if (angle == 270) {
            //所求点与圆心构成的直线过y轴，所以x=圆心x坐标
            pointX = startX;
            pointY = startY - radius;
        } else {
            //取其360°补角
            branchAngle = (float) ((360 - angle) * pi / 180);
            pointX = (float) Math.cos(branchAngle) * radius + startX;
            pointY = startY - (float) Math.sin(branchAngle) * radius;
        }
    }

}
