/*
 * Loading dialog on the flyco BaseDialog: onCreateView inflates the layout and keeps its image
 * view, then setUiBeforShow starts the loading_anim animation on that image and keeps outside
 * touches from closing the dialog.
 */
package net.velmenex.tv.common.lib.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;

import net.velmenex.tv.common.lib.R;

public class DialogLoading extends BaseDialog<DialogLoading> {

    private ImageView imgLoading;

    private View txtLoading;

    private Animation roateAnim;

    public DialogLoading(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_loading, null);
        imgLoading = (ImageView) view.findViewById(R.id.img_loading);
        txtLoading = view.findViewById(R.id.txt_loading);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Needs imgLoading, which is only set in onCreateView, so that call must come first.
        roateAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim);
        imgLoading.startAnimation(roateAnim);
        // A touch outside the dialog's bounds leaves it showing.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
