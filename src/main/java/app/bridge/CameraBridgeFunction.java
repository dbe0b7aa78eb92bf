package app.bridge;

import base.CameraRequest;

import com.evtefen.bmyijg.ui.activity.CameraActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraBridgeFunction extends AroundClosure {
    public CameraBridgeFunction(Object[] args) {
        super(args);
    }

    // Runs the woven camera start body with the arguments captured in the closure state
    @Override
    public Object run(Object[] args) {
        // State slots are read by position: 0 request, 1 the boxed video flag, 2 result callback,
        // 3 join point. Whoever packs the array must keep that order.
        Object[] state = this.state;
        CameraActivity.startAroundBody(
                (CameraRequest) state[0],
                Conversions.booleanValue(state[1]),
                (CameraActivity.CameraResult) state[2],
                (JoinPoint) state[3]
        );
        return null;
    }
}
