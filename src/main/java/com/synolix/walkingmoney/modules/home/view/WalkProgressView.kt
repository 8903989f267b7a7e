/*
 * Draws 47 radial ticks along an arc from startAngle to endAngle. A share of the ticks matching
 * progress is painted in the achieved color, and the rest in the not-achieved color. setProgress
 * stores the value and invalidates the view. onDraw then rebuilds both line arrays and draws them
 * into an offscreen layer. Finally it erases a central disk so that only the outer part of each
 * tick remains.
 */
package com.synolix.walkingmoney.modules.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.synolix.walkingmoney.common.CommonUtils
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class WalkProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr){
    private var progress = 0f
    private val strokeWidth = CommonUtils.dp2px(4f)
    private val lineGapCount = 46F
    private val startAngle = -0.8726646676090568
    private val endAngle = 4.0142573211988495
    private val gapAngle = (endAngle - startAngle) / lineGapCount

    /**
     * Each tick takes four floats (start x, start y, end x, end y), the layout drawLines expects,
     * so 47 ticks need 188 floats.
     */
    private val lineData = FloatArray(4 * (lineGapCount + 1).toInt()){0f}
    private val achievedLineData = FloatArray(4 * (lineGapCount + 1).toInt()){0f}
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val porterDuff = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val achievedColor = 0xCCFFFFFF
    private val notAchievedColor = 0x661C82FF
    init {

        paint.apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            color = notAchievedColor.toInt()
            strokeWidth = this@WalkProgressView.strokeWidth
        }
    }

    fun getProgress(): Float{
        return progress
    }

    fun setProgress(progress : Float){
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The offscreen layer makes the CLEAR circle below erase only the ticks drawn here, not
        // what lies under the view; restoreToCount then composites it.
        val first = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG) ?: 0

        val horizontalCenter = (width / 2).toFloat()
        // The radius is inset by half the stroke so the round caps stay inside the view; the
        // vertical center is also taken as width/2.
        val radius = horizontalCenter - strokeWidth / 2

        // 计算要画的线段数据，每条线2个点
        val achievedCount = (progress * (lineGapCount + 1)).roundToInt()

        for (i in 0..lineGapCount.toInt()) {

            lineData[0 + i * 4] = horizontalCenter
            lineData[1 + i * 4] = horizontalCenter
            lineData[2 + i * 4] = horizontalCenter - (radius * cos(startAngle + gapAngle * i)).toFloat()
            lineData[3 + i * 4] = horizontalCenter - (radius * sin(startAngle + gapAngle * i)).toFloat()

            if (i < achievedCount) {
                achievedLineData[0 + i * 4] = lineData[0 + i * 4]
                achievedLineData[1 + i * 4] = lineData[1 + i * 4]
                achievedLineData[2 + i * 4] = lineData[2 + i * 4]
                achievedLineData[3 + i * 4] = lineData[3 + i * 4]
            } else {
                // Unachieved slots become a point far outside the canvas, so the second drawLines
                // pass leaves no visible mark there.
                achievedLineData[0 + i * 4] = Float.MAX_VALUE
                achievedLineData[1 + i * 4] = Float.MAX_VALUE
                achievedLineData[2 + i * 4] = Float.MAX_VALUE
                achievedLineData[3 + i * 4] = Float.MAX_VALUE
            }
        }

        paint.color = notAchievedColor.toInt()
        canvas?.drawLines(lineData, paint)

        paint.color = achievedColor.toInt()
        canvas?.drawLines(achievedLineData, paint)

        // 清除中间部分，只留下外圈的刻度
        paint.xfermode = porterDuff
        // Erases everything within 85% of the half-width, which cuts each tick down to its outer
        // part.
        canvas?.drawCircle(horizontalCenter, horizontalCenter, 0.85f * horizontalCenter, paint)

        paint.xfermode = null
        canvas?.restoreToCount(first)
    }
}
