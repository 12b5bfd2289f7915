/*
 * Dialog that creates or edits a highlight. It shows the highlight in a HighlightTinyView, cycles
 * its style on each tap and edits its note. Results go through EditHighlightFragmentListener:
 * accept writes the note and calls onSaveHighlight, cancel calls onCancelHighlight, and in EDITION
 * mode a delete button asks for confirmation before onDeleteHighlight. Highlight and mode come
 * serialized in the arguments and are read in onCreate before onCreateDialog builds the views,
 * while newInstance sets the listener directly on the instance. The static helpers build the
 * confirmation dialog and set the background color for night mode.
 */
package es.welvelio.bookbreader.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Constants;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.util.UiUtil;
import es.welvelio.bookbreader.view.HighlightTinyView;

import java.util.Arrays;
import java.util.List;

public class EditHighlightFragment extends DialogFragment{

    public static final String HIGHLIGHT_ARGUMENT = "highlight";
    public static final String MODE_ARGUMENT = "mode";

    /**
     * Stays null when reading the arguments fails; onCreateDialog then leaves the tiny view and
     * note empty.
     */
    private Highlight highlight = null;
    /**
     * CREATION remains only if reading the arguments throws before mode is assigned.
     */
    private Mode mode = Mode.CREATION;
    /**
     * This listener is not stored in the arguments; the fragment is retained instead, so the
     * instance and its listener outlive the activity's recreation.
     */
    private EditHighlightFragmentListener editHighlightFragmentListener;
    /**
     * Read once in onCreate; it picks the dialog style, text colors and window background.
     */
    private boolean isNightMode;

    @BindView(R.id.note_edittext)
    EditText noteEditText;
    @BindView(R.id.highlightTinyViewLayout)
    HighlightTinyView highlightTinyView;

    public EditHighlightFragment() {
    }

    /**
     * The listener should be non-null, since the button handlers call it without a check.
     */
    public static EditHighlightFragment newInstance(final Highlight highlight, final Mode mode,
                                                    final EditHighlightFragmentListener editHighlightFragmentListener) {
        EditHighlightFragment f = new EditHighlightFragment();
        f.setEditHighlightFragmentListener(editHighlightFragmentListener);
        f.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putSerializable(HIGHLIGHT_ARGUMENT, highlight);
        args.putSerializable(MODE_ARGUMENT, mode);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields assigned before a failure keep their values; the rest keep their defaults.
        try {
            highlight = (Highlight) getArguments().getSerializable(HIGHLIGHT_ARGUMENT);
            mode = (Mode) getArguments().getSerializable(MODE_ARGUMENT);

            isNightMode = ConfigService.getInstance(getContext()).getConfig().isNightMode();
        } catch (Throwable e) {
            // Nothing
        }
    }

    /**
     * The dialog that goes with the old activity must not report a dismissal, which would remove
     * the retained fragment before its new dialog shows.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setEditHighlightFragmentListener(EditHighlightFragmentListener editHighlightFragmentListener) {
        this.editHighlightFragmentListener = editHighlightFragmentListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The night or day style is chosen from the flag read in onCreate.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), isNightMode ? R.style.AlertDialogStyleNightMode : R.style.AlertDialogStyle);
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog provides the container.
        View view = inflater.inflate(R.layout.highlight_form, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        if(highlight != null) {
            highlightTinyView.setHighlight(highlight, isNightMode);
            highlightTinyView.setExpandable(true);

            UiUtil.setTextColor(noteEditText, isNightMode);

            noteEditText.setText(highlight.getNote());
            // Moves the cursor to the end of the existing note.
            noteEditText.setSelection(noteEditText.length());
        }

        View headerView = inflater.inflate(R.layout.bookmark_dialog_header, null);

        TextView textView = headerView.findViewById(R.id.it_header_dialog_title);
        textView.setText(mode.getStringRes());
        UiUtil.setTextColor(textView, isNightMode);

        builder.setCustomTitle(headerView)
                .setIcon(android.R.drawable.star_on)
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The highlight is changed in place and that same object is handed to the
                        // listener.
                        highlight.setNote(noteEditText.getText().toString());
                        editHighlightFragmentListener.onSaveHighlight(highlight);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The listener receives the highlight with any style change already
                        // applied, but not the typed note.
                        editHighlightFragmentListener.onCancelHighlight(highlight);
                    }
                });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Highlight.Style> styles = Arrays.asList(Highlight.Style.values());
                int position = styles.indexOf(highlight.getStyle());
                // Cycles through the styles: with three styles, index 2 becomes 3, which is >= 3,
                // so it wraps to 0. An unknown style gives indexOf -1, which becomes 0.
                Highlight.Style newStyle = styles.get(position + 1 >= styles.size() ? 0: position + 1);
                highlight.setStyle(newStyle);
                // Only the image background changes to show the new style; the rest of the tiny
                // view is untouched.
                highlightTinyView.getImageView().setBackground(getResources().getDrawable(newStyle.getDrawableResource()));
            }
        };

        highlightTinyView.setOnClickListener(onClickListener);

        if (mode == Mode.EDITION) {
            builder.setNeutralButton(R.string.eliminar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletion happens only on confirmation; the null negative action makes
                    // cancelling do nothing.
                    showDeletionConfirm(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            editHighlightFragmentListener.onDeleteHighlight(highlight);
                        }
                    }, null);
                }
            });
        }

        AlertDialog dialog = builder.create();
        // The header inflated above is the only title shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCompatDialogNightMode(dialog, this.isNightMode);

        return dialog;
    }

    /**
     * Either Runnable may be null. Night mode is read from ConfigService here because the method
     * is static.
     */
    public static void showDeletionConfirm(Context context, final Runnable onPositiveClick,
                                            final Runnable onNegativeClick) {
        boolean isNightMode = ConfigService.getInstance(context).getConfig().isNightMode();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, isNightMode ? R.style.AlertDialogStyleNightMode : R.style.AlertDialogStyle);
        builder.setMessage(context.getString(R.string.eliminar_pregunta))
                .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(onPositiveClick != null) {
                            onPositiveClick.run();
                        }
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(onNegativeClick != null) {
                            onNegativeClick.run();
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        setCompatDialogNightMode(dialog, isNightMode);

        // Shown at once, unlike onCreateDialog, which returns its dialog for the DialogFragment to
        // show.
        dialog.show();
    }

    public static void setCompatDialogNightMode(AlertDialog alertDialog, boolean isNightMode) {
        // Only from API 23 on; on older versions the theme's own background stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alertDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(
                            isNightMode ? Constants.COLORBACKGROUND2_NIGHTMODE_ON
                                    : Constants.COLORBACKGROUND_NIGHTMODE_OFF)
            );
        }
    }

    /**
     * Each mode carries the string resource used as the dialog title.
     */
    public enum Mode {
        CREATION(R.string.new_highlight),
        EDITION(R.string.edit_highlight);

        @StringRes
        final int stringRes;

        Mode(@StringRes int stringRes) {
            this.stringRes = stringRes;
        }

        @StringRes
        public int getStringRes() {
            return stringRes;
        }
    }

    /**
     * All three callbacks receive the same highlight object the dialog edited.
     */
    public interface EditHighlightFragmentListener {
        void onSaveHighlight(Highlight highlight);
        void onDeleteHighlight(Highlight highlight);
        void onCancelHighlight(Highlight highlight);
    }
}
