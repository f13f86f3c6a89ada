/*
 * Binds the dialog's three view fields by id, using the window's decor view as the lookup root
 * when no source view is given; a missing view or one of the wrong type makes the lookup throw.
 * unbind() clears the fields and the target, and a second unbind() throws IllegalStateException.
 */
package com.AldaRen.PhotoCollage.PhotoFrames.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.PhotoCollage.PhotoFrames.R;

public class DialogInputText_ViewBinding implements Unbinder {
    private DialogInputText target;

    public DialogInputText_ViewBinding(DialogInputText target) {
        this(target, target.getWindow().getDecorView());
    }

    public DialogInputText_ViewBinding(DialogInputText target, View source) {
        this.target = target;

        target.edtInput = Utils.findRequiredViewAsType(source, R.id.edit_txt_dialog_text, "field 'edtInput'", EditText.class);
        target.listFont = Utils.findRequiredViewAsType(source, R.id.list_font, "field 'listFont'", ListView.class);
        target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
    }

    @Override
    public void unbind() {
        DialogInputText target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtInput = null;
        target.listFont = null;
        target.viewColor = null;
    }
}
