/*
 * Wraps an EditText, inflated from a layout, in a FrameLayout and exposes its text, hint, length
 * limit, padding, min lines, input type, gravity, enabled state and background through static
 * forward and read methods. Those pass through the shared Companion into private setters and
 * getters. A TextWatcher reports user edits: after each change it calls the pre-change listener,
 * sets editPending, then calls the post-change listener and the callback. The listenerEnabled flag
 * is cleared around both setContent and those notifications, so programmatic text and re-entrant
 * changes are not reported. Child lookups go through findCachedView, which memoizes findViewById
 * by id.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.pvg.R;

import java.util.HashMap;

/**
 * 通用编辑文本组件
 */
public final class EditTextView extends FrameLayout {

    /**
     * Single shared Companion; every static forward and read method delegates through this
     * instance.
     */
    public static final Companion companion=new Companion();
    /**
     * Called from afterTextChanged before editPending is set, so it still sees the earlier flag
     * value.
     */
    private InverseBindingListener preChangeListener;
    /**
     * Called after editPending has been set to true, so it sees the edit as pending.
     */
    private InverseBindingListener postChangeListener;
    /**
     * Set to true on each reported user edit; it can be read and overwritten through the
     * companion, where a null Boolean becomes false.
     */
    private boolean editPending;
    /**
     * Guard checked by afterTextChanged; while false, text changes produce no notifications.
     */
    private boolean listenerEnabled;
    private ChangeCallback callback;
    /**
     * Id-to-view map, created lazily by findCachedView.
     */
    private HashMap viewCache;
    public EditTextView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        // Starts true so the first user edit after construction is reported.
        listenerEnabled=true;
        // Attaches the layout to this frame, which must happen before findCachedView can find
        // R.id.editText below.
        LayoutInflater.from(context).inflate(R.layout.view_edittext,this,true);
        ((EditText) findCachedView(R.id.editText)).addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Runs after every text change, whether it comes from typing or from setText.
            public void afterTextChanged(Editable s) {

                // disabled while setContent runs and while the listeners below are notified
                boolean onChangeListenerEnabled = listenerEnabled;
                if (onChangeListenerEnabled) {

                    // Cleared before any listener runs, so if a listener changes the text, the
                    // nested afterTextChanged call skips notification instead of recursing.
                    listenerEnabled=false;
                    InverseBindingListener onChangingListener=preChangeListener;
                    if (onChangingListener!=null){
                        onChangingListener.onChange();
                    }
                    editPending=true;
                    InverseBindingListener onChangedListener=postChangeListener;
                    if (onChangedListener!=null){
                        onChangedListener.onChange();
                    }
                    ChangeCallback changeCallback=callback;
                    if (changeCallback!=null){
                        changeCallback.onChanged();
                    }
                    // Restored only after all three callbacks return; if one of them throws, this
                    // line is not reached and the flag stays false.
                    listenerEnabled=true;
                }
            }
        });
    }

    /**
     * Stateless holder whose methods forward to the private members of the view passed in; its
     * private constructor leaves the companion field as the instance used here.
     */
    public static final class  Companion{


        private  Companion(){}
        /**
         * The cast truncates toward zero, so 12.9 becomes 12, applied to all four sides of the
         * inner EditText.
         */
        public final void setPaddingFloat(EditTextView view ,float padding){
            view.setPadding((int)padding);
        }

        public final void  applyInputType(EditTextView view,int type ){
            view.setInputType(type);
        }

        public final void applyBackground(EditTextView view,Drawable background){
            view.setMyBackground(background);
        }

        public final void  setPostChangeListener(EditTextView view,InverseBindingListener postListener){
            view.postChangeListener=postListener;
        }
       public final void setPreChangeListener(EditTextView view,InverseBindingListener preListener){
            view.preChangeListener=preListener;


        }

        public final void applyEditPending(EditTextView view,Boolean value ){
            // A null value clears the pending flag rather than leaving it unchanged.
            view.editPending=value != null?value.booleanValue():false;


        }

        public final void applyMaxLength(EditTextView view,Integer length ){
            view.setMaxLength(length);

        }

        public final void applyContent(EditTextView view,String text){
            view.setContent(text);


        }

        public final boolean isEditPending (EditTextView view){
            return view.editPending;

        }

        public final String readContent(EditTextView view){
            return view.getContent();
        }


        public final void applyMinLines(EditTextView view ,int minlines){
            view.setMinLines(minlines);
        }


        public final void applyPermission(EditTextView view ,Boolean permissionEnable){
            // A null Boolean is treated as false, which disables the inner EditText.
            view.setPermission(permissionEnable !=null ?permissionEnable.booleanValue():false);
        }

        public final void applyHint(EditTextView view,String hint){
            view.setHint(hint);
        }

        public final void applyGravity(EditTextView view ,int gravity){
            view.setGravity(gravity);
        }
    }
    /**
     * Reads the inner EditText's current text as a String, an empty one when nothing is entered.
     */
    private final String getContent() {
        EditText editText=(EditText)findCachedView(R.id.editText);
        return editText.getText().toString();
    }


    public static final String readContent(EditTextView view) {

        return companion.readContent(view);
    }

    private final void setContent(String content) {
        // Turned off around setText so that programmatic content does not fire the listeners or
        // set editPending.
        listenerEnabled=false;
        ((EditText)findCachedView(R.id.editText)).setText(content!=null?content:"");
        listenerEnabled=true;

    }
    public static final void forwardContent(EditTextView editText, String content) {
        companion.applyContent(editText, content);
    }
    private final void setMaxLength(Integer maxLength) {
        // Only a positive length installs a filter; null, zero or a negative value leaves the
        // existing filters as they are.
        if((maxLength!=null?maxLength.intValue():0)>0){
            InputFilter.LengthFilter lenghtFilter=new InputFilter.LengthFilter(maxLength !=null?maxLength
                    .intValue():0);
            // setFilters replaces the whole filter array, so for 20 the EditText ends up with just
            // LengthFilter(20) and any filters it had before are dropped.
            InputFilter[] filters={((InputFilter)lenghtFilter)};
            EditText editText=(EditText)findCachedView(R.id.editText);
            editText.setFilters(filters);
        }
    }
    public static final void forwardMaxLength(EditTextView editText,Integer length){
        companion.applyMaxLength(editText,length);
    }

    private final void setHint(String strHint) {
        EditText editText=(EditText)findCachedView(R.id.editText);
        // A null hint is shown as an empty hint.
        editText.setHint(strHint!=null?strHint:"");

    }
    public static final void forwardHint(EditTextView editText,String hint){
        companion.applyHint(editText,hint);
    }
    /**
     * Pads the inner EditText on all four sides, not this frame; it is a separate overload from
     * View.setPadding with four arguments.
     */
    private final void setPadding(int padding){
        ((EditText)findCachedView(R.id.editText)).setPadding(padding,padding,padding,padding);

    }
    private final void setMinLines(int minLines){
        EditText editText=(EditText)findCachedView(R.id.editText);
        editText.setMinLines(minLines);
    }
    public static final void forwardMinLines(EditTextView editText,int minlines){
        companion.applyMinLines(editText ,minlines);

    }

    /**
     * Each findCachedView call returns the same cached EditText, so this keeps its current left,
     * top and right padding and replaces only the bottom.
     */
    private final void setPaddingBottom(int bottom) {
        EditText editText = (EditText)this.findCachedView(R.id.editText);
        EditText leftSource = (EditText)this.findCachedView(R.id.editText);
        int paddingLeft = leftSource.getPaddingLeft();
        EditText topSource = (EditText)this.findCachedView(R.id.editText);
        int paddingTop = topSource.getPaddingTop();
        EditText rightSource = (EditText)this.findCachedView(R.id.editText);
        editText.setPadding(paddingLeft, paddingTop, rightSource.getPaddingRight(), bottom);
    }

    /**
     * Same pattern as setPaddingBottom, replacing only the left padding.
     */
    private final void setPaddingLeft(int left) {
        EditText editText = (EditText)this.findCachedView(R.id.editText);
        EditText topSource = (EditText)this.findCachedView(R.id.editText);
        int paddingTop = topSource.getPaddingTop();
        EditText rightSource = (EditText)this.findCachedView(R.id.editText);
        int paddingRight = rightSource.getPaddingRight();
        EditText bottomSource = (EditText)this.findCachedView(R.id.editText);
        editText.setPadding(left, paddingTop, paddingRight, bottomSource.getPaddingBottom());
    }

    /**
     * Same pattern, replacing only the right padding.
     */
    private final void setPaddingRight(int right) {
        EditText editText = (EditText)this.findCachedView(R.id.editText);
        EditText leftSource = (EditText)this.findCachedView(R.id.editText);
        int paddingLeft = leftSource.getPaddingLeft();
        EditText topSource = (EditText)this.findCachedView(R.id.editText);
        int paddingTop = topSource.getPaddingTop();
        EditText bottomSource = (EditText)this.findCachedView(R.id.editText);
        editText.setPadding(paddingLeft, paddingTop, right, bottomSource.getPaddingBottom());
    }

    /**
     * Same pattern, replacing only the top padding.
     */
    private final void setPaddingTop(int top) {
        EditText editText = (EditText)this.findCachedView(R.id.editText);
        EditText leftSource = (EditText)this.findCachedView(R.id.editText);
        int paddingLeft = leftSource.getPaddingLeft();
        EditText rightSource = (EditText)this.findCachedView(R.id.editText);
        int paddingRight = rightSource.getPaddingRight();
        EditText bottomSource = (EditText)this.findCachedView(R.id.editText);
        editText.setPadding(paddingLeft, top, paddingRight, bottomSource.getPaddingBottom());
    }

    private final void setPermission(boolean permissionEnable) {
        EditText editText=(EditText)(EditText)this.findCachedView(R.id.editText);
        // Disabling blocks user input; setContent can still replace the text.
        editText.setEnabled(permissionEnable);
    }
    public static final void forwardPermissionEnabled(EditTextView editText,Boolean permissionEnable){
        companion.applyPermission(editText,permissionEnable);
    }
    private final void setInputType(int inputType) {
        EditText editText = (EditText)this.findCachedView(R.id.editText);
        editText.setInputType(inputType);
    }
    public static final void forwardInputType(EditTextView editText,int inputType){
        companion.applyInputType(editText ,inputType);
    }

    private final void setGravity(int gravity){
        EditText editText=(EditText) findCachedView(R.id.editText);
        editText.setGravity(gravity);
    }
    public static final void forwardGravity(EditTextView editText,int gravity){
        companion.applyGravity(editText,gravity);
    }


    /**
     * Only the value 1 changes anything: it sets the EditText height to -1, the MATCH_PARENT
     * constant, and reapplies the layout params. Any other value leaves the height as it is.
     */
    private final void setMatchHeight(int mathHeight) {
        EditText editText=(EditText) findCachedView(R.id.editText);
        ViewGroup.LayoutParams layoutParams=editText.getLayoutParams();
        if(mathHeight==1){
            layoutParams.height=-1;
            EditText editText1=(EditText) findCachedView(R.id.editText);
            editText1.setLayoutParams(layoutParams);
        }
    }
    private final void setMyBackground(Drawable background) {
        EditText editText=(EditText) findCachedView(R.id.editText);
        editText.setBackground(background);
    }

    public static final void forwardBackground(EditTextView editText,Drawable background){
        companion.applyBackground(editText,background);
    }

    public static final void forwardPadding(EditTextView view , float padding) {
        companion.setPaddingFloat(view , padding);
    }



    public static final void forwardPreChangeListener(EditTextView editText , InverseBindingListener
    onChangingListener){
        companion.setPreChangeListener(editText , onChangingListener);
    }

    public static final void forwardPostChangeListener(EditTextView editText , InverseBindingListener
    onChangedListener){
        companion.setPostChangeListener(editText , onChangedListener);
    }

    /**
     * Reports whether a user edit has been recorded since the flag was last cleared through
     * forwardEditPending.
     */
    public static final boolean readEditPending(EditTextView editText){
        return companion.isEditPending(editText);
    }

    public static final void forwardEditPending(EditTextView editText, Boolean
    editPending){
        companion.applyEditPending(editText,editPending);
    }

    public interface ChangeCallback{
        void onChanged();
    }
    /**
     * Memoizes findViewById per id. A null lookup result is stored too, but the null check means
     * it is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
