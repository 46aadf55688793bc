package app.editor.core.widget;

import android.content.Context;
import android.view.View;

/**
 * Edits the text of a text sticker: each change is handed to the listener together with that view.
 */
public class TextEditor {

    public interface TextListener {
        void onTextChanged(View view, String text);
    }

    /**
     * Public and not final, so a caller sets it after construction.
     */
    public TextListener listener;
    public final Context context;

    public TextEditor(Context context) {
        this.context = context;
    }
}
