/*
 * A dialog that explains the predicted band score and the five ability scores for listening or
 * reading. The constructor inflates the layout, fills its texts for the given type, fixes its size
 * and wires the close icon, so the dialog is ready to show once construction returns.
 */
package com.velvora.module_tasksystem;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;

public class ScoreDialog extends Dialog {

    private Context context;

    public ScoreDialog(int type, Context context, int themeResId){
        super(context,themeResId);
        this.context = context;
        setupContent(type);
    }

    private void setupContent(int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_score_dialog, null);

        TextView tvScoreTips = (TextView) view.findViewById(R.id.tv_score_tips);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tvPower = (TextView) view.findViewById(R.id.tv_power);
        TextView tvPowerTips = (TextView) view.findViewById(R.id.tv_power_tips);

        // Type 1 gets the reading texts and type 0 the listening ones; any other value keeps
        // whatever texts the layout itself holds.
        if (type == 1) {
            tvType.setText("预计雅思阅读得分");
            tvScoreTips.setText("此得分是我们根据你本次测评的表现，换算为阅读考试的得分，分数范围是0~9。");
            tvPowerTips.setText("雅思阅读考试主要考察了词汇、语法、定位、逻辑和结构五种能力；根据本次测评的表现，我们从你的答题情况中计算出每一种能力的得分，分数范围是1~100。");
        } else if (type == 0){
            tvScoreTips.setText("此得分是我们根据你本次测评的表现，换算为听力考试的得分，分数范围是0~9。");
            tvType.setText("预计雅思听力得分");
            tvPowerTips.setText("雅思听力考试主要考察了语音、词汇、语义、逻辑和结构五种能力；根据本次测评的表现，我们从你的答题情况中计算出每一种能力的得分，分数范围是1~100。");
        }

        //设置Dialog长宽
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width follows the screen's pixel width less a 30 dp margin, while height is fixed at 380
        // dp, whatever the screen.
        setContentView(view,new ViewGroup.LayoutParams(dm.widthPixels - DisplayUtils.dpToPx(context,30),
                DisplayUtils.dpToPx(context,380)));

        //关闭Dialog
        ((ImageView) view.findViewById(R.id.iv_lv_close)).setOnClickListener(new DialogCloseListener(this));
    }

}
