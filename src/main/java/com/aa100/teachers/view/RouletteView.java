/*
 * Draws a line chart of scored nodes on a plain background. append() stores each node and widens
 * the shared horizontal margin to fit its label. The first onMeasure() works out the padding, the
 * plot size and the node spacing, then turns each score in place into a y pixel on a 0 to 150
 * scale. onDraw() then shifts the canvas to the axis origin and draws the joining lines, the
 * circles, the value and label texts, the axes and the axis names. setParams() and every append()
 * must therefore come before the first measure pass.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class RouletteView extends View
{
    private Paint paint;
    
    private int backgroundColor; // 背景色
    
    private int lineColor; // 连接线颜色
    
    private int axisColor; // 坐标轴颜色
    
    private int axisTextColor; // 坐标轴文字颜色
    
    private int lineSize; // 连接线的粗细
    
    private int axisFontSize; // 坐标的字体大小
    
    private int valueFontSize; // 节点数值的字体大小
    
    private int labelFontSize; // 节点标签的字体大小
    
    private float nodeSize; // 节点大小
    
    private String yAxisString; // Y坐标轴的名称
    
    private String xAxisString; // X坐标轴的名称
    
    /**
     * Nodes in append order; their order gives their x position from left to right.
     */
    private ArrayList<Node> list; // 整个图形数据内容
    
    private int viewWidth;
    
    private int viewHeight;
    
    /**
     * Set by the first onMeasure() so that the score conversion runs only once and is not applied
     * again to values that are already pixels.
     */
    private boolean isMeasured;
    
    private int paddingLeft; // 左边距
    
    private int paddingRight;// 右边距
    
    private int paddingTop; // 上边距
    
    private int paddingBottom;// 底边距
    
    private final static int padding = 20; // 四边的边距
    
    private int tempWidth; // 用于存储图形的绘制宽度
    
    private int tempHeight; // 用于存储图形的绘制高度
    
    /**
     * Widest label width plus 10 seen so far; it only ever grows, and onDraw() places the first
     * node half of it from the y axis.
     */
    private int nodeXPadding; // 所有节点X轴的左右padding距离
    
    private int nodeSpace; // 节点之间在X轴上的间距
    
    /**
     * Kept as fields rather than locals, holding the last pair of nodes joined by the line loop in
     * onDraw().
     */
    private Node tempNode1; // 为多点连线的时候做辅助之用
    
    private Node tempNode2; // 为多点连线的时候做辅助之用
    
    public RouletteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        list = new ArrayList<RouletteView.Node>();
    }
    
    /**
     * 用来设置图形的所有基础参数
     * 
     * @param backgroundColor
     *            背景色
     * @param lineColor
     *            连接线颜色
     * @param axisColor
     *            坐标轴颜色
     * @param axisTextColor
     *            坐标轴文字颜色
     * @param lineSize
     *            连接线的粗细
     * @param axisTextSize
     *            坐标轴的字体大小
     * @param valueFontSize
     *            节点数值的字体大小
     * @param labelFontSize
     *            节点标签的字体大小
     * @param nodeSize
     *            节点大小
     * @param xAxisString
     *            X坐标轴的名称
     * @param yAxisString
     *            Y坐标轴的名称
     */
    public void setParams(int backgroundColor, int lineColor, int axisColor, int axisTextColor, int lineSize,
        int axisTextSize, int valueFontSize, int labelFontSize, float nodeSize, String xAxisString, String yAxisString)
    {
        this.backgroundColor = backgroundColor;
        this.lineColor = lineColor;
        this.axisColor = axisColor;
        this.axisTextColor = axisTextColor;
        this.lineSize = lineSize;
        this.axisFontSize = axisTextSize;
        this.valueFontSize = valueFontSize;
        this.labelFontSize = labelFontSize;
        this.nodeSize = nodeSize;
        this.xAxisString = xAxisString;
        this.yAxisString = yAxisString;
    }
    
    /**
     * 用来追加每个节点的数据
     * 
     * @param socre
     *            节点实际数值
     * @param nodeColor
     *            节点颜色
     * @param nodeTextColor
     *            节点数字文字颜色
     * @param nodeLabelColor
     *            节点标签文字颜色
     * @param valueString
     *            节点数字文字的内容
     * @param labelString
     *            节点标签文字的内容
     */
    public void append(float socre, int nodeColor, int nodeTextColor, int nodeLabelColor, String valueString,
        String labelString)
    {
        list.add(new Node(socre, nodeColor, nodeTextColor, nodeLabelColor, valueString, labelString));
        // Measured with whatever text size the paint last had, because labelFontSize is only
        // applied to the paint inside onDraw().
        int tempWidth = (int)paint.measureText(labelString) + 10;
        if (nodeXPadding < tempWidth)
        {
            nodeXPadding = tempWidth;
        }
    }
    
    /**
     * 测量View的自适应宽高
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSzie = MeasureSpec.getSize(heightMeasureSpec);
        switch (widthMode)
        {
            case MeasureSpec.AT_MOST:
                viewWidth = widthSize;
                break;
            case MeasureSpec.EXACTLY:
                viewWidth = widthSize;
                break;
            default:
                break;
        }
        
        // Replaces whatever the spec gave, so the width depends only on the node count: 5 nodes
        // give 225 pixels, which the 400 minimum below then raises.
        viewWidth = list.size() * 45;
        
        Log.i("line", "viewWidth--------------" + viewWidth);
        // In UNSPECIFIED mode viewHeight keeps its previous value, which is 0 before any AT_MOST
        // or EXACTLY pass.
        switch (heightMode)
        {
            case MeasureSpec.AT_MOST:
                viewHeight = heightSzie;
                break;
            case MeasureSpec.EXACTLY:
                viewHeight = heightSzie;
                break;
            default:
                break;
        }
        viewWidth = viewWidth > 400 ? viewWidth : 400;
        setMeasuredDimension(viewWidth, viewHeight);
        
        // 初始化坐标系的边距，绘图宽高，节点之间的距离等等
        if (!isMeasured)
        {
            // Everything below uses the sizes of this first pass; a later change in view size or
            // node list does not update the padding, spacing or y values.
            isMeasured = true;
            paint.setTextSize(axisFontSize);
            // Room for the y axis name left of the axis, measured at the axis font size set just
            // above.
            paddingLeft = (int)paint.measureText(yAxisString) + 5 + padding;
            // Twice the value font size leaves room for value text drawn above the highest node.
            paddingTop = valueFontSize * 2 + padding;
            paddingRight = (int)paint.measureText(xAxisString) + 5 + padding;
            // Room under the x axis for the node labels drawn at tempHeight + labelFontSize + 3.
            paddingBottom = labelFontSize + 3 + padding;
            tempWidth = viewWidth - paddingLeft - paddingRight;
            // Plot area in pixels; for example a 400 by 400 view with 50 left, 50 right, 60 top
            // and 40 bottom padding gives 300 by 300.
            tempHeight = viewHeight - paddingTop - paddingBottom;
            // 节点之间在X轴上的间距，只有一个节点时没有间距
            nodeSpace = list.size() != 1 ? (tempWidth - nodeXPadding) / (list.size() - 1) : 0;
            // 分数转换Y坐标，通过百分比的方式来实现，所以150分折成百分制表示，图形绘制高度换算成百分制映射到图形
            for (Node node : list)
            {
                // Higher scores give smaller y, because y grows downward: with tempHeight 300, a
                // score of 75 becomes 300 - 300 * 75 / 150 = 150, and 150 becomes 0 at the top.
                node.socre = tempHeight - (tempHeight * node.socre / 150.0f);
            }
        }
    }
    
    /**
     * 开始根据数据绘制图形
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // 绘制背景
        paint.setColor(backgroundColor);
        // Uses the untranslated canvas so the whole view is filled before the origin moves.
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        
        // 从坐标轴原点开始移动画布，这样不用加上很多次坐标偏移
        canvas.translate(paddingLeft, paddingTop);
        // nodeXPadding / 2 is integer division, so an odd padding loses half a pixel; each node
        // sits at nodeSpace * i + offsetX.
        float offsetX = nodeXPadding / 2;
        
        // 绘制连接线
        paint.setColor(lineColor);
        int n = list.size();
        // Runs n - 1 times so each pair of neighbours is joined once; with zero or one node no
        // line is drawn.
        for (int i = 0; i < n - 1; i++)
        {
            tempNode1 = list.get(i);
            tempNode2 = list.get(i + 1);
            Log.i("line", "line-----" + (nodeSpace * i + offsetX) + "--" + tempNode1.socre + "--"
                + (nodeSpace * (i + 1) + offsetX) + "--" + tempNode2.socre);
            canvas.drawLine(nodeSpace * i + offsetX, tempNode1.socre, nodeSpace * (i + 1) + offsetX, tempNode2.socre,
                paint);
        }
        
        // 绘制圆形节点
        for (int i = 0; i < n; i++)
        {
            Node node = list.get(i);
            paint.setColor(node.nodeColor);
            canvas.drawCircle(nodeSpace * i + offsetX, node.socre, nodeSize, paint);
            
            paint.setColor(node.nodeValueTextColor);
            paint.setTextSize(valueFontSize);
            // Centred on the node by subtracting half the measured text width, and raised one
            // value font size above the node's y.
            canvas.drawText(node.valueString,
                nodeSpace * i + offsetX - paint.measureText(node.valueString) / 2,
                node.socre - valueFontSize,
                paint);
            
            paint.setColor(node.nodeLabelTextColor);
            paint.setTextSize(labelFontSize);
            // Every label shares one baseline below the x axis, whatever the node's score.
            canvas.drawText(node.labelString, nodeSpace * i + offsetX - paint.measureText(node.labelString) / 2,
                tempHeight + labelFontSize + 3,
                paint);
        }
        
        // 绘制第一象限的X轴
        paint.setColor(axisColor);
        // The axis spans tempWidth, so with the example spacing of (300 - 60) / 4 = 60 and offsetX
        // 30, five nodes end at 270.
        canvas.drawLine(0, tempHeight, tempWidth, tempHeight, paint);
        // 绘制Y轴
        canvas.drawLine(0, 0, 0, tempHeight, paint);
        
        // 绘制坐标系的文字，左Y右X
        paint.setColor(axisTextColor);
        paint.setTextSize(axisFontSize);
        // A negative x puts the y axis name left of the origin, inside the space reserved by
        // paddingLeft.
        canvas.drawText(yAxisString, -paint.measureText(yAxisString) - 5, axisFontSize / 2, paint);
        canvas.drawText(xAxisString, tempWidth + 5, tempHeight + axisFontSize / 2, paint);
    }
    
    private class Node
    {
        /**
         * Holds the raw score until the first onMeasure() overwrites it with a y pixel relative to
         * the translated origin.
         */
        private float socre; // 节点分数，测量后换算为Y坐标
        
        private int nodeColor; // 节点颜色
        
        private int nodeValueTextColor; // 节点数字文字颜色
        
        private int nodeLabelTextColor; // 节点标签文字颜色
        
        private String valueString; // 节点数字文字的内容
        
        private String labelString; // 节点标签文字的内容
        
        private Node(float socre, int nodeColor, int nodeValueTextColor, int nodeLabelTextColor, String valueString,
            String labelString)
        {
            this.socre = socre;
            this.nodeColor = nodeColor;
            this.nodeValueTextColor = nodeValueTextColor;
            this.nodeLabelTextColor = nodeLabelTextColor;
            this.valueString = valueString;
            this.labelString = labelString;
        }
    }
}
