// Stand-in for the colour picker dialog library (net.margaritov colorpicker): swatches, hue/saturation/value and alpha sliders.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colours are picked here from twelve swatches and four seek bars (hue, saturation, brightness,
 * opacity), with OK passing the colour to the listener; this differs from the library, whose
 * dialog draws a saturation-value square beside a hue bar and an alpha bar and shows the old and
 * new colours in two panels.
 */
public class ColorPickerDialog extends Dialog {
    private static final int[] SWATCHES = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.rgb(255, 152, 0), Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(156, 39, 176), Color.MAGENTA, Color.rgb(121, 85, 72)};
    private final View mPreview;
    private final SeekBar mHue, mSat, mVal, mAlpha;
    private int mColor;
    private OnColorChangedListener mListener;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setTitle("Pick a colour");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        mPreview = new View(context);
        root.addView(mPreview, new LinearLayout.LayoutParams(-1, 96));
        LinearLayout row = null;
        for (int i = 0; i < SWATCHES.length; i++) {
            if (i % 6 == 0) {
                row = new LinearLayout(context);
                root.addView(row);
            }
            final int swatch = SWATCHES[i];
            View v = new View(context);
            v.setBackgroundColor(swatch);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setColor(Color.argb(Color.alpha(mColor), Color.red(swatch), Color.green(swatch), Color.blue(swatch)));
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 72, 1f);
            lp.setMargins(4, 8, 4, 0);
            row.addView(v, lp);
        }
        mHue = addSlider(root, "Hue", 360);
        mSat = addSlider(root, "Saturation", 100);
        mVal = addSlider(root, "Brightness", 100);
        mAlpha = addSlider(root, "Opacity", 255);
        setAlphaSliderVisible(false);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onColorChanged(mColor);
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(buttons);
        setContentView(root);
        setColor(initialColor);
    }

    private SeekBar addSlider(LinearLayout root, String label, int max) {
        TextView tv = new TextView(getContext());
        tv.setText(label);
        root.addView(tv);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setTag(tv);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float[] hsv = {mHue.getProgress(), mSat.getProgress() / 100f, mVal.getProgress() / 100f};
                    mColor = Color.HSVToColor(mAlpha.getProgress(), hsv);
                    mPreview.setBackgroundColor(mColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        return bar;
    }

    private void setColor(int color) {
        mColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHue.setProgress(Math.round(hsv[0]));
        mSat.setProgress(Math.round(hsv[1] * 100));
        mVal.setProgress(Math.round(hsv[2] * 100));
        mAlpha.setProgress(Color.alpha(color));
        mPreview.setBackgroundColor(color);
    }

    public void setAlphaSliderVisible(boolean visible) {
        mAlpha.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((View) mAlpha.getTag()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }
}
