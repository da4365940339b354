/*
 * Fills a flight's crew, passenger and cargo figures into labelled views from one FlightCargoBean.
 * setFlightCargo stores the bean and sets bit 0x1, and invalidateAll sets bit 0x2. Either bit
 * makes the next executeBindings read the bean's crew, passenger and cargo parts and run every
 * value through StringUtil.format. It then pushes the results into twelve label views. Baggage,
 * mail and goods each show a count and a weight joined into one text, while crew and passenger
 * counts get one view each. The view fields and the flightCargo field are inherited from
 * FlightCargoBindingBase and are filled through its constructor.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.LabelView;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.custom.LabelViewHorizontal;
import com.zenverio.goms.pvg.R;

public class FlightCargoBinding extends FlightCargoBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * IDs for the views that mapBindings finds by id, placed in slots 16 to 19. Slots 1 to 15 are
     * found by their binding tags and slot 0 is the root, so twenty slots are needed.
     */
    @Nullable private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guestLabel, 16);
        sViewsWithIds.put(R.id.goodsLabel, 17);
        sViewsWithIds.put(R.id.aircrewLabel, 18);
        sViewsWithIds.put(R.id.layout_passenger, 19);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Taken from slot 8; unlike the other mapped views, it is held in this class rather than in
     * the base.
     */
    @NonNull
    private final LinearLayout bottomLayout;

    // 状态标志
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings collects all twenty views in one pass, and the private constructor distributes
     * them.
     */
    public FlightCargoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FlightCargoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Many share the
        // LabelViewHorizontal type, so swapping two of them still compiles but binds a value to
        // the wrong view.
        super(bindingComponent, root, 0
            , (View) bindings[18]
            , (View) bindings[17]
            , (LinearLayout) bindings[1]
            , (View) bindings[16]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[19]
            , (LabelViewHorizontal) bindings[5]
            , (LabelViewHorizontal) bindings[7]
            , (LabelView) bindings[9]
            , (LabelViewHorizontal) bindings[3]
            , (LabelViewHorizontal) bindings[6]
            , (LabelViewHorizontal) bindings[2]
            , (LabelViewHorizontal) bindings[14]
            , (LabelView) bindings[10]
            , (LabelView) bindings[11]
            , (LabelViewHorizontal) bindings[13]
            , (LabelViewHorizontal) bindings[15]
            , (LabelViewHorizontal) bindings[4]
            );

        // Clears the binding tags from the tag-mapped views now that each one is held in a field.
        // The id-mapped views in slots 16 to 19 keep their tags.
        this.passengerInfoLayout.setTag(null);
        this.crewInfoLayout.setTag(null);
        this.adultNumView.setTag(null);
        this.babiesNumView.setTag(null);
        this.baggageView.setTag(null);
        this.businessClassNumView.setTag(null);
        this.childrenNumView.setTag(null);
        this.firstClassNumView.setTag(null);
        this.stewardNumView.setTag(null);
        this.goodsView.setTag(null);
        this.mailView.setTag(null);
        this.pilotNumView.setTag(null);
        this.securityNumView.setTag(null);
        this.economyClassNumView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[8];
        this.bottomLayout.setTag(null);

        // Links this binding to the root. invalidateAll then sets bit 0x2 so the first pass runs
        // even before any bean has been set.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the bean, then ORs in bit 0x1 under the lock so it cannot race the read-and-clear in
     * executeBindings. It raises the generated property-change notification and requests a rebind.
     * Several calls before the rebind collapse into one pass that reads the latest bean.
     */
    @Override
    public void setFlightCargo(@Nullable ModelFlightDetails.FlightCargoBean flightCargo) {
        this.flightCargo = flightCargo;
        synchronized( this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step. A setFlightCargo arriving during the
        // pass sets a fresh bit and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once into a local, so the whole pass works on one bean even if
        // setFlightCargo replaces it meanwhile.
        ModelFlightDetails.FlightCargoBean flightCargo = this.flightCargo;
        ModelFlightDetails.FlightCargoBean.CrewBean flightCargoCrew = null;
        ModelFlightDetails.FlightCargoBean.PassengerBean flightCargoPassenger = null;
        ModelFlightDetails.FlightCargoBean.CargoBean flightCargoCargo = null;
        java.lang.String flightCargoCrewSecurityNum = null;
        java.lang.String flightCargoCrewStewardNum = null;
        java.lang.String flightCargoCrewPilotNum = null;
        java.lang.String flightCargoPassengerFirstClassNum = null;
        java.lang.String flightCargoPassengerBabiesNum = null;
        java.lang.String flightCargoPassengerAdultNum = null;
        java.lang.String flightCargoPassengerEconomyClassNum = null;
        java.lang.String flightCargoPassengerBusinessClassNum = null;
        java.lang.String flightCargoPassengerChildrenNum = null;
        java.lang.String flightCargoCargoBaggageNum = null;
        java.lang.String flightCargoCargoMailNum = null;
        java.lang.String flightCargoCargoGoodsWeight = null;
        java.lang.String flightCargoCargoBaggageWeight = null;
        java.lang.String flightCargoCargoMailWeight = null;
        java.lang.String flightCargoCargoGoodsNum = null;
        java.lang.String flightCargoCrewSecurityNum1 = null;
        java.lang.String flightCargoCrewStewardNum1 = null;
        java.lang.String flightCargoCrewPilotNum1 = null;
        java.lang.String flightCargoPassengerFirstClassNum1 = null;
        java.lang.String flightCargoPassengerBabiesNum1 = null;
        java.lang.String flightCargoPassengerAdultNum1 = null;
        java.lang.String flightCargoPassengerEconomyClassNum1 = null;
        java.lang.String flightCargoPassengerBusinessClassNum1 = null;
        java.lang.String flightCargoPassengerChildrenNum1 = null;
        java.lang.String flightCargoCargoBaggageNumWeight = null;
        java.lang.String flightCargoCargoMailNumWeight = null;
        java.lang.String flightCargoCargoGoodsNumWeight = null;

        // Only bits 0x1 and 0x2 are ever set, and either one recomputes every value, so there is
        // no partial update.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean, or a null crew, passenger or cargo part, leaves the matching raw
                // values null. They are still formatted below, so what the views show for missing
                // data is decided by StringUtil.format.
                if (flightCargo != null) {
                    // read flightCargo.crew
                    flightCargoCrew = flightCargo.getCrew();
                    // read flightCargo.passenger
                    flightCargoPassenger = flightCargo.getPassenger();
                    // read flightCargo.cargo
                    flightCargoCargo = flightCargo.getCargo();
                }


                if (flightCargoCrew != null) {
                    // read flightCargo.crew.security_num
                    flightCargoCrewSecurityNum = flightCargoCrew.getSecurity_num();
                    // read flightCargo.crew.steward_num
                    flightCargoCrewStewardNum = flightCargoCrew.getSteward_num();
                    // read flightCargo.crew.pilot_num
                    flightCargoCrewPilotNum = flightCargoCrew.getPilot_num();
                }


                if (flightCargoPassenger != null) {
                    // read flightCargo.passenger.first_class_num
                    flightCargoPassengerFirstClassNum = flightCargoPassenger.getFirst_class_num();
                    // read flightCargo.passenger.babies_num
                    flightCargoPassengerBabiesNum = flightCargoPassenger.getBabies_num();
                    // read flightCargo.passenger.adult_num
                    flightCargoPassengerAdultNum = flightCargoPassenger.getAdult_num();
                    // read flightCargo.passenger.economy_class_num
                    flightCargoPassengerEconomyClassNum = flightCargoPassenger.getEconomy_class_num();
                    // read flightCargo.passenger.business_class_num
                    flightCargoPassengerBusinessClassNum = flightCargoPassenger.getBusiness_class_num();
                    // read flightCargo.passenger.children_num
                    flightCargoPassengerChildrenNum = flightCargoPassenger.getChildren_num();
                }


                if (flightCargoCargo != null) {
                    // read flightCargo.cargo.baggage_num
                    flightCargoCargoBaggageNum = flightCargoCargo.getBaggage_num();
                    // read flightCargo.cargo.mail_num
                    flightCargoCargoMailNum = flightCargoCargo.getMail_num();
                    // read flightCargo.cargo.goods_weight
                    flightCargoCargoGoodsWeight = flightCargoCargo.getGoods_weight();
                    // read flightCargo.cargo.baggage_weight
                    flightCargoCargoBaggageWeight = flightCargoCargo.getBaggage_weight();
                    // read flightCargo.cargo.mail_weight
                    flightCargoCargoMailWeight = flightCargoCargo.getMail_weight();
                    // read flightCargo.cargo.goods_num
                    flightCargoCargoGoodsNum = flightCargoCargo.getGoods_num();
                }


                // Every raw value goes through StringUtil.format, nulls included, before it
                // reaches a view or a joined count/weight text.
                flightCargoCrewSecurityNum1 = StringUtil.format(flightCargoCrewSecurityNum);
                flightCargoCrewStewardNum1 = StringUtil.format(flightCargoCrewStewardNum);
                flightCargoCrewPilotNum1 = StringUtil.format(flightCargoCrewPilotNum);
                flightCargoPassengerFirstClassNum1 = StringUtil.format(flightCargoPassengerFirstClassNum);
                flightCargoPassengerBabiesNum1 = StringUtil.format(flightCargoPassengerBabiesNum);
                flightCargoPassengerAdultNum1 = StringUtil.format(flightCargoPassengerAdultNum);
                flightCargoPassengerEconomyClassNum1 = StringUtil.format(flightCargoPassengerEconomyClassNum);
                flightCargoPassengerBusinessClassNum1 = StringUtil.format(flightCargoPassengerBusinessClassNum);
                flightCargoPassengerChildrenNum1 = StringUtil.format(flightCargoPassengerChildrenNum);
                java.lang.String flightCargoCargoBaggageNum1 = StringUtil.format(flightCargoCargoBaggageNum);
                java.lang.String flightCargoCargoMailNum1 = StringUtil.format(flightCargoCargoMailNum);
                java.lang.String flightCargoCargoGoodsWeight1 = StringUtil.format(flightCargoCargoGoodsWeight);
                java.lang.String flightCargoCargoBaggageWeight1 = StringUtil.format(flightCargoCargoBaggageWeight);
                java.lang.String flightCargoCargoMailWeight1 = StringUtil.format(flightCargoCargoMailWeight);
                java.lang.String flightCargoCargoGoodsNum1 = StringUtil.format(flightCargoCargoGoodsNum);
                // baggage, mail and goods are shown as "count/weight"
                flightCargoCargoBaggageNumWeight = (flightCargoCargoBaggageNum1) + ("/") + (flightCargoCargoBaggageWeight1);
                // For example, a formatted mail count of "2" and a weight of "15" give "2/15". The
                // slash is inserted whatever format returned for either side.
                flightCargoCargoMailNumWeight = (flightCargoCargoMailNum1) + ("/") + (flightCargoCargoMailWeight1);
                flightCargoCargoGoodsNumWeight = (flightCargoCargoGoodsNum1) + ("/") + (flightCargoCargoGoodsWeight1);
        }
        // Uses the same mask as the computation above, so the views are written exactly when the
        // values were recomputed. With neither bit set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

            // setContent is called on all twelve views on each pass, even those whose value did
            // not change.
            this.adultNumView.setContent(flightCargoPassengerAdultNum1);
            this.babiesNumView.setContent(flightCargoPassengerBabiesNum1);
            this.baggageView.setContent(flightCargoCargoBaggageNumWeight);
            this.businessClassNumView.setContent(flightCargoPassengerBusinessClassNum1);
            this.childrenNumView.setContent(flightCargoPassengerChildrenNum1);
            this.firstClassNumView.setContent(flightCargoPassengerFirstClassNum1);
            this.stewardNumView.setContent(flightCargoCrewStewardNum1);
            this.goodsView.setContent(flightCargoCargoGoodsNumWeight);
            this.mailView.setContent(flightCargoCargoMailNumWeight);
            this.pilotNumView.setContent(flightCargoCrewPilotNum1);
            this.securityNumView.setContent(flightCargoCrewSecurityNum1);
            this.economyClassNumView.setContent(flightCargoPassengerEconomyClassNum1);
        }
    }

    /**
     * Overwrites rather than ORs the flags, dropping a pending 0x1. This loses nothing, because
     * bit 0x2 alone recomputes everything from the current bean.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any set bit until executeBindings has zeroed the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
