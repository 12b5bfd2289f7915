/*
 * Custom toolbar that binds five image buttons and a centered title label after inflation, then
 * forwards each button click to one replaceable HeaderButtonListener. Click handlers read the
 * listener field at click time, so a listener set later takes effect for buttons already wired.
 * Night mode recolors the background and the label through UiUtil, and setTitle writes to both the
 * label and the standard Toolbar title.
 */
package es.welvelio.bookbreader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.util.UiUtil;

public class ToolbarHeader extends Toolbar {


    /**
     * These views are filled by ButterKnife.bind in onFinishInflate and are null until inflation
     * finishes.
     */
    @BindView(R.id.btn_menu)
    ImageView btnMenu;

    @BindView(R.id.btn_chapters)
    ImageView btnChapters;

    @BindView(R.id.btn_config)
    ImageView btnConfig;

    @BindView(R.id.btn_bookmark)
    ImageView btnBookmark;

    @BindView(R.id.btn_speaker)
    ImageView speakerButton;

    @BindView(R.id.lbl_center)
    TextView title;

    public ToolbarHeader(Context context) {
        super(context);
    }

    public ToolbarHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeaderButtonListener getHeaderButtonListener() {
        return headerButtonListener;
    }

    public void setHeaderButtonListener(HeaderButtonListener onClickListener) {
        this.headerButtonListener = onClickListener;
    }

    /**
     * A no-op default, so clicks made before a listener is set do nothing.
     */
    private HeaderButtonListener headerButtonListener = new HeaderButtonListener() {
        @Override
        public void onMenuClick(ImageView v) {
        }

        @Override
        public void onChapterClick(ImageView v) {

        }

        @Override
        public void onConfigClick(ImageView v) {

        }

        @Override
        public void onBookmarkClick(ImageView v) {

        }

        @Override
        public void onSpeakerClick(ImageView v) {

        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before click listeners can be attached to them.
        ButterKnife.bind(this);
        btnConfig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is cast back to ImageView, matching the type of the bound
                // field.
                headerButtonListener.onConfigClick((ImageView) v);
            }
        });
        btnChapters.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                headerButtonListener.onChapterClick((ImageView) v);
            }
        });
        btnBookmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                headerButtonListener.onBookmarkClick((ImageView) v);
            }
        });
        btnMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                headerButtonListener.onMenuClick((ImageView) v);
            }
        });
        speakerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                headerButtonListener.onSpeakerClick((ImageView) v);
            }
        });
    }

    /**
     * Changes only the background and title color; the button images are left as they are.
     */
    public void setNightMode(boolean nightMode) {
        UiUtil.setBackgroundColor(this, nightMode);
        UiUtil.setTextColor(title, nightMode);
    }

    public interface HeaderButtonListener {
        public void onMenuClick(ImageView v);

        public void onChapterClick(ImageView v);

        public void onConfigClick(ImageView v);

        public void onBookmarkClick(ImageView v);

        public void onSpeakerClick(ImageView v);

    }

    @Override
    public void setTitle(CharSequence title) {
        // Also passes the title to Toolbar, so the value kept by Toolbar matches the label.
        this.title.setText(title);
        super.setTitle(title);
    }
}
