/*
 * An AspectJ around-closure that replays a captured image-preview start by passing its stored
 * state to ImagePreviewActivity.startAroundBody.
 */
package app.bridge;

import android.content.Context;

import com.evtefen.bmyijg.ui.activity.ImagePreviewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import java.util.List;

public class ImagePreviewStartHandler extends AroundClosure {
    public ImagePreviewStartHandler(Object[] parameters) {
        super(parameters);
    }

    @Override
    public Object run(Object[] contexts) {
        // State order must be context, image list, boxed int, join point; the closure always
        // returns null.
        ImagePreviewActivity.startAroundBody((Context) this.state[0], (List) this.state[1], Conversions.intValue(this.state[2]), (JoinPoint) this.state[3]);
        return null;
    }
}
