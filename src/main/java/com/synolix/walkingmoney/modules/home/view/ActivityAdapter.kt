/*
 * Binds a list of ActivityBean items into fixed-width cells that show each item's icon and title,
 * and reports taps as the item's activityId through the registered OnItemClickListener. The cell
 * width comes from the screen width and is applied at every bind. setCheckInTitle rewrites the
 * check-in entry's title inside the same data list the caller passed in, then redraws. The
 * animation methods start or stop the AnimationDrawable of each ImageView held in buttons.
 */
package com.synolix.walkingmoney.modules.home.view

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.synolix.walkingmoney.R
import com.synolix.walkingmoney.common.CommonUtils
import com.synolix.walkingmoney.common.OnItemClickListener
import com.synolix.walkingmoney.modules.home.ActivityBean

class ActivityAdapter(val context: FragmentActivity, val data: List<ActivityBean>) : RecyclerView.Adapter<ActivityAdapter.ViewHolder>() {

    private var listener: OnItemClickListener? = null
    private var buttons: MutableSet<ImageView> = mutableSetOf()
    private var singleCellWidth = 200
    private var currentCheckType = 0

    init {
        // Replaces the default of 200 so that five cells span the screen; for example, a
        // 1080-pixel-wide screen gives 216-pixel cells.
        singleCellWidth = CommonUtils.getScreenWidth() / 5
    }

    companion object {
        const val ACTIVITY_CHECKIN_ID = 0
        const val ACTIVITY_LUCKY = 1
        const val ACTIVITY_TIGER = 2
        const val ACTIVITY_MORNING_EVENING = 3
        const val ACTIVITY_REWARD_100 = 4
        const val ACTIVITY_REACH_GOAL = 5
        const val ACTIVITY_DRINK_WATER = 6
        const val ACTIVITY_IDIOM = 7
        const val ACTIVITY_GUN = 8
        const val ACTIVITY_XIAOXIAO = 9
        const val ACTIVITY_JINDAN = 10

        // 签到状态
        const val CHECKIN_STATE_NO = 0             // 未签到
        const val CHECKIN_STATE_CHECKED_NO_DOUBLE = 1 // 打卡，未翻倍
        const val CHECKIN_STATE_CHECKED = 2           // 打卡 + 翻倍
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val cellContainer: ConstraintLayout = itemView.findViewById(R.id.cellContainer)
        val activityIcon: ImageView = itemView.findViewById(R.id.activityIcon)
        val activityTitle: TextView = itemView.findViewById(R.id.activityTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The width is applied at each bind, so a width changed by refreshCount reaches only the
        // cells bound after the change.
        holder.cellContainer.layoutParams.width = singleCellWidth

        holder.itemView.setOnClickListener {
            if (position != RecyclerView.NO_POSITION) {
                // Passes activityId rather than the position, so listeners branch on the ACTIVITY_
                // constants.
                listener?.onClick(data[position].activityId, holder.itemView)
            }
        }
        holder.activityIcon.setImageResource(data[position].drawableId)
        holder.activityTitle.text = data[position].activityTitle
        when (data[position].activityId) {
        }
    }
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun refreshCount() {
        // Switches to three cells per screen width; no redraw is requested here, so existing cells
        // keep the old width until they are rebound.
        singleCellWidth = CommonUtils.getScreenWidth() / 3
    }

    /**
     * 设置标题
     * */
    fun setCheckInTitle(checkState: Int) {
        currentCheckType = checkState
        val title = when(checkState) {
            CHECKIN_STATE_NO -> {
                "立即签到"
            }
            CHECKIN_STATE_CHECKED_NO_DOUBLE -> {
                "签到翻倍"
            }
            CHECKIN_STATE_CHECKED -> {
                "已签到"
            }
            else -> {
                ""
            }
        }

        // Only the first entry with ACTIVITY_CHECKIN_ID is changed. For example, checkState 1
        // yields the double-reward title and an unknown state yields an empty title. A list
        // without the check-in entry triggers no redraw.
        for (i in 0 until data.size) {
            if (data[i].activityId == ACTIVITY_CHECKIN_ID) {
                data[i].activityTitle = title
                notifyDataSetChanged()
                break
            }
        }
    }

    fun startActivityButtonAnimation() {
        for (button in buttons) {
            // Each ImageView in buttons must hold an AnimationDrawable, or this cast throws
            // ClassCastException.
            val drawable = button.drawable as AnimationDrawable
            drawable.start()
        }
    }

    fun cancelTaskButtonAnimation() {
        for (button in buttons) {
            val drawable = button.drawable as AnimationDrawable
            drawable.stop()
        }
    }
}
