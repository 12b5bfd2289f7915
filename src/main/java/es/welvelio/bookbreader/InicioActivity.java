/*
 * Shows the book's cover screen and leads into the reader once the INTERNET permission is held.
 * onCreate only asks for the permission, and init runs once it is granted; init sets the layout,
 * binds the views, wires the gestures and buttons, and loads the cover. A single tap on the cover
 * toggles the button panel with hide and show, which share the mVisible flag. A double tap opens
 * BookReaderActivity at once. The start button hides the panel, waits for that slide, and then
 * animates the cover before opening the reader.
 */
package es.welvelio.bookbreader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.service.epubreader.EpubReaderService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderServiceException;
import es.welvelio.bookbreader.util.FlipBookAnimation;

public class InicioActivity extends AppCompatActivity
{

    /**
     * Request code that onRequestPermissionsResult matches to recognise this activity's own
     * permission request.
     */
    public static final int PERMISSIONS_REQUEST_INTERNET = 3;

    @BindView(R.id.coverImg)
    ImageView coverView;

    @BindView(R.id.buttons)
    View mControlsView;
    @BindView(R.id.comenzarButton)
    Button comenzarButton;
    @BindView(R.id.infoButton)
    Button infoButton;
    NavigationViewMenuController navigationViewMenuController;
    EpubReaderService epubReaderService;
    /**
     * True while the button panel is shown; hide and show check it so that repeated calls do
     * nothing.
     */
    private boolean mVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, which happens only later in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        epubReaderService = EpubReaderService.getInstance(this);
        // The layout is set only after the permission is granted, so the screen stays empty until
        // then.
        comprobarPermisos();
    }

    private void comprobarPermisos()
    {
        int permissionInternet = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (permissionInternet != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.INTERNET},
                    PERMISSIONS_REQUEST_INTERNET);

        }
        else
        {
            init();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSIONS_REQUEST_INTERNET:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Re-runs the check instead of calling init directly, so init runs only after
                    // the permission is confirmed as granted.
                    comprobarPermisos();
                }
                else
                {

                    // Permission denied: close the activity.
                    finish();
                }
                return;
            }

        }
    }

    private void init()
    {
        setContentView(R.layout.activity_inicio);
        ButterKnife.bind(this);

        // The panel starts hidden, so the first single tap calls show.
        this.mVisible = false;
        this.mControlsView.setVisibility(View.INVISIBLE);

        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // Returning true on down keeps the detector receiving the rest of the gesture;
                // without it neither double tap nor confirmed single tap would fire.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                enter(R.anim.enter_from_right, R.anim.exit_to_left);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                // Confirmed only once no second tap follows, so a double tap never also toggles
                // the panel.
                toggle();
                return true;
            }
        });

        View.OnTouchListener coverTouchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        };


        coverView.setOnTouchListener(coverTouchListener);

        comenzarButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Slides the panel away; the delay below equals its DURATION, so the cover
                // animation starts only after the slide ends.
                InicioActivity.this.hide();
                InicioActivity.this.comenzarButton.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        enterAnimation();
                    }
                }, DURATION);

            }
        });

        this.infoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the instructions page in the browser when online, or the bundled raw copy
                // when offline.
                NavigationViewMenuController.goInternetOption(InicioActivity.this, R.string.instrucciones_url, R.raw.instrucciones);

            }
        });

        try
        {
            Bitmap bitmap = epubReaderService.getCover();
            coverView.setImageBitmap(bitmap);
        }
        catch (EpubReaderServiceException e)
        {
            // If the cover cannot be read, a message is shown and the rest of the screen still
            // works.
            Toast.makeText(this, R.string.error_lectura, Toast.LENGTH_LONG).show();
        }


    }

    private void enterAnimation()
    {
        // The panel is usually hidden already by the button handler, in which case this does
        // nothing because of the mVisible check.
        hide();

        // true makes the three animations share one interpolator, and they all run on the cover at
        // the same time.
        AnimationSet coverAnimation = new AnimationSet(true);


        // Moves the cover down by a quarter of its height; a cover 800 px tall ends 200 px lower.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, coverView.getHeight() / 4.0f);
        translateAnimation.setDuration(1000);

        // With no pivot given, the cover shrinks to half size toward its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);

        FlipBookAnimation flipAnimation = new FlipBookAnimation(coverView);

        flipAnimation.setFillAfter(true);
        // The page flip begins 400 ms into the one-second move and scale.
        flipAnimation.setStartOffset(400);


        coverAnimation.addAnimation(scaleAnimation);
        coverAnimation.addAnimation(translateAnimation);
        coverAnimation.addAnimation(flipAnimation);

        coverAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The reader opens only after the whole set has finished, this time with a fade
                // transition.
                enter(R.anim.fadein, R.anim.fadeout);

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // Keeps the cover in its final state until onResume clears it.
        coverAnimation.setFillAfter(true);

        coverView.startAnimation(coverAnimation);

    }

    private void enter(@AnimRes int enterAnim, @AnimRes int exitAnim)
    {
        hide();
        Intent intent = new Intent(InicioActivity.this, BookReaderActivity.class);
        startActivity(intent);
        // Must follow startActivity directly to replace the default transition.
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Length in ms of the panel slide, also used as the delay before the cover animation.
     */
    public static final int DURATION = 300;

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume can run before the permission is granted and init has bound the views, so
        // coverView may still be null.
        if (coverView != null)
        {
            // Puts the cover back in place after returning from the reader, undoing the fillAfter
            // transforms.
            coverView.clearAnimation();
        }
    }


    @Override
    public void finish()
    {

        super.finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

    }

    private void toggle()
    {
        if (mVisible)
        {
            hide();
        }
        else
        {
            show();
        }
    }

    private void hide()
    {
        if (mVisible)
        {
            // The panel slides down by its own height; a 150 px panel moves from 0 to 150 px below
            // its place.
            int margin = mControlsView.getHeight();

            Animation transAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, margin);

            transAnimation.setDuration(DURATION);
            transAnimation.setInterpolator(new DecelerateInterpolator());
            transAnimation.setFillAfter(true);

            mControlsView.startAnimation(transAnimation);

            // The slide still plays after visibility changes because the animation was started on
            // the view first.
            this.mControlsView.setVisibility(View.INVISIBLE);
            mVisible = false;
        }
    }

    private void show()
    {
        if (!mVisible)
        {

            int margin = mControlsView.getHeight();

            // The reverse of hide: the panel rises from its own height below back to 0, speeding
            // up as it goes.
            Animation transAnimation = new TranslateAnimation(0.0f, 0.0f, margin, 0.0f);

            transAnimation.setDuration(DURATION);
            transAnimation.setFillAfter(true);
            transAnimation.setInterpolator(new AccelerateInterpolator());
            mControlsView.startAnimation(transAnimation);

            this.mControlsView.setVisibility(View.VISIBLE);
            mVisible = true;
        }
    }
}
