/*
 * Two-way binds a SignatureItemModel to an ElectronicSignatureItemView. In the forward direction,
 * executeBindings copies six model properties into the view through static setters on the view
 * class. In the reverse direction, three InverseBindingListener instances read the image list,
 * signature path and signed flag back from the view and write them into the model. These listeners
 * are handed to the view on a full rebind. Both directions act on whichever item is held at that
 * moment, and both skip a null item.
 */
package com.zenverio.goms.kmg.binding;

public class ElectronicSignatureItemBinding extends SignatureItemBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The single bound view, which is also the layout root (slot 0).
     */
    private final com.zenverio.goms.kmg.view.ElectronicSignatureItemView signatureItemView;
    // bindings
    private androidx.databinding.InverseBindingListener imageListListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The item is read when the callback runs, not captured earlier. After
            // setSignatureItem switches items, the write-back therefore reaches the new one.
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel signatureItem = ElectronicSignatureItemBinding.this.signatureItem;
            boolean signatureItemGet = (signatureItem != null);
            java.util.ArrayList<java.lang.String> signatureItemmImageList = com.zenverio.goms.kmg.view.ElectronicSignatureItemView.getImageList(ElectronicSignatureItemBinding.this.signatureItemView);
            // With no item set, the value read from the view is discarded.
            if (signatureItemGet) {
                signatureItem.setMImageList(signatureItemmImageList);
            }
        }
    };
    /**
     * Registered through setUploadedListener. It pulls getSignaturePath from the view into
     * pic_url, again only when an item is set.
     */
    private androidx.databinding.InverseBindingListener picUrlListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel signatureItem = ElectronicSignatureItemBinding.this.signatureItem;
            boolean signatureItemGet = (signatureItem != null);
            java.lang.String signatureItemPic_urlSetPicUrl = com.zenverio.goms.kmg.view.ElectronicSignatureItemView.getSignaturePath(ElectronicSignatureItemBinding.this.signatureItemView);
            if (signatureItemGet) {
                signatureItem.setPic_url(signatureItemPic_urlSetPicUrl);
            }
        }
    };
    /**
     * Registered through setSignedListener. It copies isSigned from the view into mIsEdited when
     * an item is set.
     */
    private androidx.databinding.InverseBindingListener isEditedListener =  new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            final com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel signatureItem = ElectronicSignatureItemBinding.this.signatureItem;
            boolean signatureItemGet = (signatureItem != null);
            boolean signatureItemMIsEdited = com.zenverio.goms.kmg.view.ElectronicSignatureItemView.isSigned(ElectronicSignatureItemBinding.this.signatureItemView);
            if (signatureItemGet) {
                signatureItem.setMIsEdited(signatureItemMIsEdited);
            }
        }
    };

    public ElectronicSignatureItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One slot is mapped: the signature item view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ElectronicSignatureItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.signatureItemView = (com.zenverio.goms.kmg.view.ElectronicSignatureItemView) bindings[0];
        this.signatureItemView.setTag(null);
        setRootTag(root);
        // The 0x2 bit set here is what makes the first executeBindings register the three
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSignatureItem(com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel SignatureItem) {
        this.signatureItem = SignatureItem;
        synchronized(this) {
            // Only bit 0x1 is set, so the next pass refreshes the values but leaves the listeners
            // as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all bits with 0x2. The 0x3 mask still catches it for the values, and
                // the 0x2 test reattaches the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0). Changes made inside the model
        // therefore do not reach the view on their own.
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean signatureItemMIsEditedGet = false;
        java.lang.String signatureItemPic_urlGet = null;
        java.lang.Integer signatureItemTypeGet = null;
        java.util.ArrayList<java.lang.String> signatureItemMImageListGet = null;
        boolean signatureItemMIsFirstSignatureGet = false;
        boolean signatureItemEntry_enableGet = false;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel signatureItem = ElectronicSignatureItemBinding.this.signatureItem;

        // A null item leaves every local at its default. The view then receives a null list, a
        // null path, false flags and a null type.
        if ((dirtyFlags & 0x3L) != 0 && signatureItem != null)
        {
                // signatureItem.mIsFirstSignature
                signatureItemMIsFirstSignatureGet = signatureItem.getMIsFirstSignature();
                // signatureItem.type
                signatureItemTypeGet = signatureItem.getType();
                // signatureItem.mIsEdited
                signatureItemMIsEditedGet = signatureItem.getMIsEdited();
                // signatureItem.pic_url
                signatureItemPic_urlGet = signatureItem.getPic_url();
                // signatureItem.entry_enable
                signatureItemEntry_enableGet = signatureItem.getEntry_enable();
                // signatureItem.mImageList
                signatureItemMImageListGet = signatureItem.getMImageList();
        }
        // Example: a fresh setSignatureItem gives dirty 0x1. 0x1 & 0x3 runs this block, while 0x1
        // & 0x2 skips the listener block below.
        if ((dirtyFlags & 0x3L) != 0) {
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setImages(this.signatureItemView, signatureItemMImageListGet);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setSignaturePath(this.signatureItemView, signatureItemPic_urlGet);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setSigned(this.signatureItemView, signatureItemMIsEditedGet);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setFirstSignatureItem(this.signatureItemView, signatureItemMIsFirstSignatureGet);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setPermitted(this.signatureItemView, signatureItemEntry_enableGet);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.bindSignatureType(this.signatureItemView, signatureItemTypeGet);
        }
        // The listeners hold no item reference of their own. Attaching them once per full rebind
        // is therefore enough for any later item.
        if ((dirtyFlags & 0x2L) != 0) {
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setSavedListener(this.signatureItemView, imageListListener);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setUploadedListener(this.signatureItemView, picUrlListener);
            com.zenverio.goms.kmg.view.ElectronicSignatureItemView.setSignedListener(this.signatureItemView, isEditedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signatureItem
        flag 1 (0x2L): null
    flag mapping end*/
}
