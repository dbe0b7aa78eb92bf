/*
 * An AspectJ around-closure that replays a captured camera-start call by unpacking its stored
 * state into CameraActivity.startAroundBody.
 */
package app.bridge;

import base.CameraRequest;

import com.evtefen.bmyijg.ui.activity.CameraActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraStartHandler extends AroundClosure {
    public CameraStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object run(Object[] contexts) {
        // State order must be request, boxed boolean, result callback, join point; run's own
        // arguments are ignored.
        CameraActivity.startAroundBody((CameraRequest) this.state[0], Conversions.booleanValue(this.state[1]), (CameraActivity.CameraResult) this.state[2], (JoinPoint) this.state[3]);
        return null;
    }
}
