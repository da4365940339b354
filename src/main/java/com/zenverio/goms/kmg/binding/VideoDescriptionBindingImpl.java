/*
 * Switches visibility between a title TextView and a VideoView inside a FrameLayout according to
 * DescriptionAndDivideModel.getType(). setDescription and invalidateAll set dirty bits and request
 * a rebind. executeBindings takes a snapshot of the bits and clears them, computes both
 * visibilities from the type and applies them together. No text or video source is bound here,
 * only visibility.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.module.process.data.DescriptionAndDivideModel;

public class VideoDescriptionBindingImpl extends VideoDescriptionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout container;

    private long dirtyFlags = -1L; 
    public VideoDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found by binding tag: the container at 0, the title at 1 and the video
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private VideoDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (VideoView) bindings[2]
            , (TextView) bindings[1]
            );
        this.video.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Triggers the first bind, so a binding that never receives a model still shows the title
        // and hides the video.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDescription(@Nullable DescriptionAndDivideModel Description) {
        this.description = Description;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // videoVisibility starts at 0, the value of View.VISIBLE, so it only needs to change when
        // the type is not 1.
        DescriptionAndDivideModel description = this.description;
        int videoVisibility = 0;
        int titleTextVisibility;

        if ((dirtyFlags & 0x3L) != 0) {
            int descriptionType;
            // A missing model is read as type 0.
            if (description != null) {
                // read description.type
                descriptionType = description.getType();
            } else {
                descriptionType = 0;
            }
            // Example: type 2 makes both flags false, so both views end up GONE; since the two
            // flags cannot both be true, no type shows both views at once.
            boolean descriptionTypeEquals0 = descriptionType == 0;
            boolean descriptionTypeEquals1 = descriptionType == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (descriptionTypeEquals0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (descriptionTypeEquals1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // type 0 shows the title, type 1 shows the video
            titleTextVisibility = descriptionTypeEquals0 ? View.VISIBLE : View.GONE;
            if (!descriptionTypeEquals1) {
                videoVisibility = View.GONE;
            }
        } else {
            // Taken when neither bit is set; the write below is then skipped.
            titleTextVisibility = 0;
        }
        // Both visibilities are written together, and only when the model changed or everything
        // was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            this.video.setVisibility(videoVisibility);
            this.titleText.setVisibility(titleTextVisibility);
        }
    }
}
