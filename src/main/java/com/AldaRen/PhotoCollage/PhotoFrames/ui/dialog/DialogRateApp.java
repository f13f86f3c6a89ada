/*
 * A title-less rate-this-app dialog with a star image sized to screen width and two text buttons.
 * One button only closes the dialog. The other closes it, opens this app's details through the
 * utility library, and then runs the caller's optional listener. Each time the dialog starts, its
 * window is resized to 90% of screen width.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

import mylibsutil.util.UtilLib;

public class DialogRateApp extends Dialog
{

    private DisplayMetrics metrics;
    private int maxWidth = 0;

    public DialogRateApp(Context context, final View.OnClickListener onClickGoRate)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.mylibsutil_bg_null);
        setContentView(R.layout.layout_rate_app);

        metrics = Resources.getSystem().getDisplayMetrics();
        double width = metrics.widthPixels;

        // The width comes from the system display metrics, e.g. 1080 px gives 972 px.
        maxWidth = (int) (width * 0.9);

        ImageView rateStar = (ImageView) findViewById(R.id.image_rate_stars);
        int rateStarWidth = maxWidth;
        // Height keeps a fixed 376:902 ratio to width; at 972 px wide, 972 * 376 / 902 gives 405
        // after integer division.
        int rateStarHeight = maxWidth * 376 / 902;
        rateStar.getLayoutParams().width = rateStarWidth;
        rateStar.getLayoutParams().height = rateStarHeight;

        /* Button */
        TextView buttonNotNow = (TextView) findViewById(R.id.text_button_not_now);
        buttonNotNow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        TextView buttonRate = (TextView) findViewById(R.id.text_button_rate);
        buttonRate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                // Dismissal comes first, then the details screen for this package, then the
                // optional callback, which receives the tapped view.
                UtilLib.getInstance().showDetailApp(getContext(), getContext().getPackageName());
                if (onClickGoRate != null) onClickGoRate.onClick(view);
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        double width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // A fresh LayoutParams replaces the window attributes wholesale, so only the width,
        // wrap-content height, the 0.7 dim amount and the dim-behind flag are set.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = (int) (width * 0.9);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.7f;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(layoutParams);
    }
}
