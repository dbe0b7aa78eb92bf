/*
 * An AspectJ around-closure that replays a captured image-select start by handing its stored state
 * to ImageSelectActivity.startAroundBody.
 */
package app.bridge;

import base.CameraRequest;

import com.evtefen.bmyijg.ui.activity.ImageSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectStartHandler extends AroundClosure {
    public ImageSelectStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object run(Object[] contexts) {
        // State order must be request, boxed int, selection callback, join point; a mismatched
        // slot fails with a ClassCastException.
        ImageSelectActivity.startAroundBody((CameraRequest) this.state[0], Conversions.intValue(this.state[1]), (ImageSelectActivity.ImageSelectResult) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
