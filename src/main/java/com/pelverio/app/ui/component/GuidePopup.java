/*
 * Shows a two-step guide popup built from the fragment_maintip layout, which scales in on show and
 * out on dismiss. The layout's button drives the steps: the first press swaps the picture and
 * relabels the button, and a later press closes the popup.
 */
package com.pelverio.app.ui.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.pelverio.app.R;

import razerdp.basepopup.BasePopupWindow;

public class GuidePopup extends BasePopupWindow {

    private ImageView img;
    private Button btn;

    public GuidePopup(Context context) {
        super(context);
        // The views are looked up only after super(context), because the content view from
        // onCreateContentView has to exist by then for findViewById to find them.
        btn = (Button) findViewById(R.id.tip_btn);
        img = (ImageView) findViewById(R.id.tip_img);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step is told apart by the button text alone. While the text equals the first
                // label, the picture moves on to tip2 and the text changes. Any later press then
                // falls to the else branch and dismisses the popup.
                if ("下一步".equals(btn.getText())){
                    img.setImageResource(R.drawable.tip2);
                    btn.setText("同意");
                }else {
                    getPopupWindow().dismiss();

                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.fragment_maintip);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }


}
