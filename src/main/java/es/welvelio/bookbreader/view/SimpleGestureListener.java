/*
 * Tap callbacks sent by PageView, plus onLeft and onRight, which carry no event.
 */
package es.welvelio.bookbreader.view;

import android.view.MotionEvent;

public interface SimpleGestureListener {

	public void onSinglePress(MotionEvent motionEvent);

	public void onDoublePress(MotionEvent motionEvent);

	public void onLeft();

	public void onRight();

}
