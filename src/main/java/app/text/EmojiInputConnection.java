package app.text;

import J0.e_2;

import L.F_2;

import V.k;

import app.emoji.metadata.EmojiCharacterTable;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.nio.ByteBuffer;

/**
 * Delete requests are first offered to e_2.n; the wrapped connection is asked only when that
 * returns false.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    public final e_2 emojiHelper;
    public final TextView textView;

    public EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        super(inputConnection, false);
        e_2 helper = new e_2(14);
        this.textView = textView;
        this.emojiHelper = helper;
        // Extras are written only when k.k is set, b() returns 1 and an EditorInfo is given.
        if (k.k != null) {
            k instance = k.a();
            if (instance.b() == 1 && editorInfo != null) {
                // extras may be null, so a Bundle is created before the puts below.
                if (editorInfo.extras == null) {
                    editorInfo.extras = new Bundle();
                }
                V.f internal = instance.e;
                internal.getClass();
                // Metadata version is read from field 4 of the loaded metadata table, 0 when absent
                F_2 metadataTable = (EmojiCharacterTable) internal.c.f;
                // The value sits in the buffer at offset plus f.
                int offset = metadataTable.a(4);
                editorInfo.extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion",
                        offset != 0 ? ((ByteBuffer) metadataTable.i).getInt(offset + metadataTable.f) : 0);
                Bundle bundle = editorInfo.extras;
                internal.a.getClass();
                // replaceAll is always reported as false.
                bundle.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", false);
            }
        }
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable editableText = this.textView.getEditableText();
        this.emojiHelper.getClass();
        // The last argument is false here and true in the code-point variant below; super runs
        // only if e_2.n returns false.
        return e_2.n(this, editableText, i, i2, false) || super.deleteSurroundingText(i, i2);
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable editableText = this.textView.getEditableText();
        this.emojiHelper.getClass();
        return e_2.n(this, editableText, i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2);
    }
}
