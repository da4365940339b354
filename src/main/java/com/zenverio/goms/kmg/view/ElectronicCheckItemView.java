/*
 * Shows one check item: a node name label and two radio buttons, have and none, in a RadioGroup,
 * with the answer encoded as the float 1, 0 or -1. The constructor applies the XML attributes,
 * then static forward and read methods route through the Companion into private setters and
 * getters. One shared OnCheckedChangeListener on both buttons marks the item edited and notifies
 * the primary and secondary listeners on user changes. setCheckValue turns listenerActive off
 * while it sets the buttons, so programmatic values do not count as edits. The permission setting
 * enables or disables both buttons and attaches or removes a click handler on the group that shows
 * a no-permission message.
 */
package com.zenverio.goms.kmg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.util.HashMap;

/**
 * 电子检查表单项目展示视图
 */
public final class ElectronicCheckItemView extends LinearLayout {

    /**
     * Single shared Companion used by every static forward and read method.
     */
    public static final   Companion companion=new Companion();
    /**
     * Notified first on each user change of the selection.
     */
    private InverseBindingListener primaryListener;
    /**
     * Notified second, after the primary listener.
     */
    private InverseBindingListener secondaryListener;
    /**
     * Becomes true on any user change and can be read or overwritten through the companion.
     */
    private boolean edited;
    /**
     * While false, the checked-change listener ignores button changes.
     */
    private boolean listenerActive;
    private HashMap viewCache;

    public ElectronicCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenerActive=true;
        LayoutInflater.from(context).inflate(R.layout.view_electronic_check_item,this,true);
        // Attributes: the check value (default -1, nothing selected), the edited flag, the node
        // name and the permission (default true).
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.ElectronicCheckItemView);
        // The radio listener is not attached yet, so these setters notify nothing while the
        // attributes are applied.
        try {
            setNodeName(typedArray.getString(R.styleable.ElectronicCheckItemView_eciNodeName));
            // With the default of -1, setCheckValue leaves both buttons unchecked.
            setCheckValue(Float.valueOf(typedArray.getFloat(R.styleable.ElectronicCheckItemView_eciCheckValue,-1.0f)));
            setPermissionEnable(Boolean.valueOf(typedArray.getBoolean(R.styleable.ElectronicCheckItemView_eciPermissionEnable,true)));
            setIsEdited(Boolean.valueOf(typedArray.getBoolean(R.styleable.ElectronicCheckItemView_eciIsEdited,false)));

        }finally {
            // The finally block recycles the TypedArray even if a setter throws.
            typedArray.recycle();
        }
        // One listener serves both buttons. When the user switches from have to none, the
        // RadioGroup unchecks the old button and checks the new one, so this runs for both and the
        // listeners are called once per button.
        RadioButton.OnCheckedChangeListener listener=(CompoundButton.OnCheckedChangeListener) new CompoundButton.OnCheckedChangeListener(){
            @Override
            public final void onCheckedChanged(CompoundButton button,boolean checked){
                // ignore changes made by setCheckValue
                boolean onChangeListenerActive=listenerActive;
                if(onChangeListenerActive){
                    // Marks the item edited whether the button was checked or unchecked.
                    setIsEdited(Boolean.valueOf(true));
                    InverseBindingListener changedListener=primaryListener;
                    if(changedListener!=null){
                        changedListener.onChange();
                    }
                    InverseBindingListener changingListener=secondaryListener;
                    if(changingListener!=null){
                        changingListener.onChange();
                    }
                }
            }
        };
        ((RadioButton)this.findCachedView(R.id.btnHave)).setOnCheckedChangeListener(listener);
        ((RadioButton)this.findCachedView(R.id.btnNone)).setOnCheckedChangeListener(listener);

    }

    public final static   class Companion{

        private Companion(){

        }

        public final float readCheckValue(ElectronicCheckItemView view){
            return view.getCheckValue();
        }

        public final void setSecondaryListener(ElectronicCheckItemView view, InverseBindingListener changingListener){
            view.secondaryListener=changingListener;
        }

        public final void applyNodeName(ElectronicCheckItemView view,String nodeName){
            view.setNodeName(nodeName);
        }

        public final void  applyEdited(ElectronicCheckItemView view ,boolean edited){
            view.setIsEdited(Boolean.valueOf(edited));
        }

        public final void setPrimaryListener(ElectronicCheckItemView view, InverseBindingListener changedListener){
            view.primaryListener=changedListener;
        }

        public final void applyPermissionEnable(ElectronicCheckItemView view , boolean permissionEnable){
            view.setPermissionEnable(Boolean.valueOf(permissionEnable));
        }

        public final boolean readCheckEdited(ElectronicCheckItemView view){
            return view.isEdited();
        }

    }


    /** 1 when "have" is checked, 0 when "none" is checked, otherwise -1 */
    private final  float getCheckValue(){
        RadioButton radioButtonBtnHave=(RadioButton)findCachedView(R.id.btnHave);
        boolean btnHaveChecked=radioButtonBtnHave.isChecked();
        float checkValue;
        // If have is checked it wins, and none is only consulted when have is not checked.
        if(btnHaveChecked){
            checkValue=1.0f;
        }else {
            RadioButton radioButtonBtnNone=(RadioButton)findCachedView(R.id.btnNone);
            checkValue=radioButtonBtnNone.isChecked()?0.0f: -1.0f;
        }
        return checkValue;
    }

    public final static float readCheckValue( ElectronicCheckItemView view){

        return companion.readCheckValue(view);
    }
    /**
     * The float is truncated toward zero before comparing: 1.7 becomes 1 and checks have, while
     * 0.5 and -0.5 both become 0 and check none. Null, -1 and any other value clear both buttons.
     */
    public final void setCheckValue(Float checkValue){
        // Suppresses the shared listener so setting the value does not mark the item edited or
        // notify the listeners.
        listenerActive=false;

        Integer value;

        if(checkValue !=null){
            value=(int)checkValue.floatValue();
        }else {
            value=null;
        }

        RadioButton radioButton;
        String katName;
        if(value!=null && value.intValue()==1){
            radioButton=(RadioButton)findCachedView(R.id.btnHave);
            katName="btnHave";
            radioButton.setChecked(true);
        }else{
            if(value!=null && value.intValue()==0){
                radioButton=(RadioButton)findCachedView(R.id.btnNone);
                katName="btnNone";
                radioButton.setChecked(true);
            }else {
                // Clears the group and then explicitly unchecks each button, leaving getCheckValue
                // to return -1.
                RadioGroup radioGroup=(RadioGroup)findCachedView(R.id.radioGroup);
                radioGroup.clearCheck();
                RadioButton btnButton1=(RadioButton)findCachedView(R.id.btnHave);
                btnButton1.setChecked(false);
                RadioButton btnButton2=(RadioButton)findCachedView(R.id.btnNone);
                btnButton2.setChecked(false);
            }
        }

        // Restored at the end so later user clicks are reported again.
        listenerActive=true;
    }

    private final boolean isEdited(){
        return this.edited;
    }

    public static final boolean readCheckEdited(ElectronicCheckItemView view){
        return companion.readCheckEdited(view);
    }

    private final void setIsEdited(Boolean checkEdited){
        // A null Boolean is stored as false.
        this.edited=checkEdited !=null ? checkEdited.booleanValue():false;

    }

    public static final void forwardEdited(ElectronicCheckItemView view,
                                           boolean edited){
        companion.applyEdited(view,edited);
    }

    private final void setNodeName(String  nodeName){
        TextView textView=(TextView)findCachedView(R.id.tvNodeName);
        textView.setText(StringUtil.nullToEmpty(nodeName));
    }

    public static  final void forwardNodeName(ElectronicCheckItemView view, String nodeName){
        companion.applyNodeName(view,nodeName);
    }
    private final void setPermissionEnable(Boolean permissionEnable){

        // Null leaves the enabled state and the click handler unchanged.
        if(permissionEnable!=null){
            RadioButton btnButton1=(RadioButton)findCachedView(R.id.btnHave);
            btnButton1.setEnabled(permissionEnable);
            RadioButton btnButton2=(RadioButton)findCachedView(R.id.btnNone);
            btnButton2.setEnabled(permissionEnable);
            RadioGroup radioGroup ;View.OnClickListener clickListener;
            // When permission is off, clicks on the group show the no-permission message; when it
            // is on, the handler is removed by setting a null listener.
            if(!permissionEnable){
                radioGroup=(RadioGroup)findCachedView(R.id.radioGroup);
                clickListener=(View.OnClickListener) new View.OnClickListener(){
                    @Override
                    public final void onClick(View clicked){
                        ToastUtils.showToastThrottled(ElectronicCheckItemView.this.getContext().getString(R.string.no_permission_for_node));
                    }
                };
            }else {
                radioGroup=(RadioGroup)findCachedView(R.id.radioGroup);
                clickListener=(View.OnClickListener)null;

            }
            radioGroup.setOnClickListener(clickListener);

        }

    }
    public final static void forwardPermissionEnabled(ElectronicCheckItemView view,
                                                      boolean permissionEnable){
        companion.applyPermissionEnable(view,permissionEnable);
    }

    public final static void forwardSecondaryListener(ElectronicCheckItemView view, InverseBindingListener listener){
        companion.setSecondaryListener(view,listener);
    }

    public final static void forwardPrimaryListener(ElectronicCheckItemView view,
                                                InverseBindingListener listener){
        companion.setPrimaryListener(view,listener);
    }

    /**
     * Memoizes findViewById per id, like the cache in EditTextView; a null result is looked up
     * again on later calls.
     */
    public View findCachedView(int id){
        if(this.viewCache==null){
            this.viewCache=new HashMap();
        }
        View view=(View)this.viewCache.get(Integer.valueOf(id));
        if(view==null){
            view=this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id),view);
        }
        return view;
    }
}
