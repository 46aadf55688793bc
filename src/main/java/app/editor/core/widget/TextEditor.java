package app.editor.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * A small dialog that edits the text of a view: each change is handed to the listener together
 * with that view.
 */
public class TextEditor extends Dialog {

    public interface TextListener {
        void onTextChanged(View view, String text);
    }

    public TextListener listener;
    private final EditText input;
    private View target;

    public TextEditor(Context context) {
        super(context);
        input = new EditText(context);
        setContentView(input);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (listener != null && target != null) {
                    listener.onTextChanged(target, s.toString());
                }
            }
        });
    }

    /** Opens the editor on a view's current text. */
    public void edit(View view, String text) {
        target = null;
        input.setText(text);
        target = view;
        show();
    }
}
