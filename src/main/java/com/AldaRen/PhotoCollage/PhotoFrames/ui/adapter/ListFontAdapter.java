/*
 * Lists typefaces one per row, each row showing its 1-based index and a sample text drawn in that
 * typeface. The list starts with every file in the assets folder fonts and can grow through
 * addMoreFonts. Tapping a row applies its typeface to the EditText passed in, if there is one, and
 * passes it to the IFont callback, if there is one. The sample text is textContent, which comes
 * from the String constructor or from updateStatus.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.PhotoCollage.PhotoFrames.R;
import com.AldaRen.PhotoCollage.PhotoFrames.ui.interfaces.IFont;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mylibsutil.util.L;

/**
 * Adapter listing the available fonts
 */
public class ListFontAdapter extends BaseAdapter {
    private static final String TAG = "ListFontAdapter";
    private Context mContext;
    private EditText mEditText;
    private String textContent;
    private IFont iFont;
    private ArrayList<Typeface> mListFont;

    /**
     * This constructor leaves textContent null, so rows keep the layout's own text until
     * updateStatus supplies one.
     */
    public ListFontAdapter(Context context, EditText editText, IFont iFont) {
        mContext = context;
        mEditText = editText;
        this.iFont = iFont;
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    /**
     * This constructor has no EditText, so a tap reaches only iFont.
     */
    public ListFontAdapter(Context context, String content, IFont iFont) {
        mContext = context;
        this.iFont = iFont;
        textContent = content;
        mListFont = new ArrayList<>();
        addFontFromAssets();
    }

    /**
     * Replaces the sample text and refreshes every visible row with it.
     */
    public void updateStatus(String content) {
        textContent = content;
        notifyDataSetChanged();
    }

    public String getCurrentStatus() {
        return textContent;
    }

    public void addMoreFonts(File[] fileFont) {
        // Any file that Typeface.createFromFile rejects with a RuntimeException is skipped, so
        // only loadable fonts are added; a single notify follows the whole batch.
        for (File f : fileFont) {

            try {
                // Get the font face
                Typeface fontface = Typeface.createFromFile(f.getAbsolutePath());

                // Add to list
                mListFont.add(fontface);

            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    public void addFontFromAssets() {
        // Replaces the list, so calling this again drops fonts added through addMoreFonts.
        mListFont = new ArrayList<>();

        String[] nameFile;
        try {
            // Asset names are relative to fonts, hence the prefix below; if listing throws
            // IOException, the list stays empty.
            nameFile = mContext.getAssets().list("fonts");
            for (String fontFileName : nameFile) {
                // Create a Typeface based off of the file path
                Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                        "fonts/" + fontFileName);
                // Add it to the list
                mListFont.add(tf);
                L.e(TAG, "FONT NAME: " + fontFileName);
            }
        } catch (IOException er) {
            er.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return mListFont.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads each row's typeface from mListFont
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_row_type, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();

        final Typeface tf = mListFont.get(position);
        holder.txtContent.setTypeface(tf);

        // A null or empty textContent leaves the row's current text, which on a recycled row is
        // whatever it showed before.
        if(!TextUtils.isEmpty(textContent)) {
            holder.txtContent.setText(textContent);
        }

        // Labels are 1-based: position 0 shows "1.".
        int num = position + 1;
        holder.txtIndex.setText(String.valueOf(num)+".");

        // A new listener is set on every bind, so the click uses the typeface tf of the position
        // now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEditText != null) {
                    mEditText.setTypeface(tf);
                }

                if (iFont != null) {
                    iFont.OnFont(tf);
                }
            }
        });

        return convertView;
    }

    ////////// Holds the views of each item  ///////////
    static class ViewHolder {
        @BindView(R.id.txt_name)
        TextView txtContent;
        @BindView(R.id.txtStt)
        TextView txtIndex;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
