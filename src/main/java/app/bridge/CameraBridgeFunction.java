package app.bridge;

import base.CameraRequest;

import com.evtefen.bmyijg.ui.activity.CameraActivity;

import f.a.b.c_2;
import f.a.c.b.a_2;
import f.a.c.b.e_2;

public class CameraBridgeFunction extends a_2 {
    public CameraBridgeFunction(Object[] args) {
        super(args);
    }

    // Runs the woven camera start body with the arguments captured in the closure state
    @Override
    public Object g(Object[] args) {
        // State slots are read by position: 0 request, 1 passed through e_2.b, 2 result callback,
        // 3 c_2. Whoever packs the array must keep that order.
        Object[] state = this.a;
        CameraActivity.startBody(
                (CameraRequest) state[0],
                e_2.b(state[1]),
                (CameraActivity.ResultCallback) state[2],
                (c_2) state[3]
        );
        return null;
    }
}
