/*
 * Groups four nested event types for the lost-item report screen, and the outer class holds no
 * state of its own. Two of the events take an optional argument through a Kotlin-style mask
 * constructor, where DefaultConstructorMarker only tells the overloads apart. A no-argument call
 * goes through that mask constructor with mask 1, so the default value replaces the argument. The
 * submit event carries two selected IDs and has no default form.
 */
package com.zenverio.goms.kmg.model.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Description: 失物挂失界面事件通知
 */

public final class LostReportEvent {

    public static final class LostImageAddEvent {

        private int photoType;

        public LostImageAddEvent() {
            // Mask 1 selects the default, so the photo type becomes -1, not Java's int default of
            // 0. The 0 passed here is ignored.
            this(0, 1, null);
        }

        public LostImageAddEvent(int photoType) {
            this.photoType = photoType;
        }

        // Bit 0 of the mask selects the default photo type -1
        public LostImageAddEvent(int photoType, int mask, DefaultConstructorMarker marker) {
            // Only bit 0 is tested. For example, (5, 1, null) gives -1, while (5, 0, null) and (5,
            // 2, null) both keep 5.
            this((mask & 1) != 0 ? -1 : photoType);
        }

        public final int getPhotoType() {
            return this.photoType;
        }

        public final void setPhotoType(int photoType) {
            this.photoType = photoType;
        }
    }

    /**
     * Carries no data, so the type of the instance is the whole signal.
     */
    public static final class LostImageClearEvent {

    }

    public static final class LostRecordClearEvent {

        private boolean isClearAll;//是否清空标签输入

        public LostRecordClearEvent() {
            // Mask 1 picks the default, so the flag starts false whatever boolean is passed
            // alongside it.
            this(false, 1, null);
        }

        public LostRecordClearEvent(boolean isClearAll) {
            this.isClearAll = isClearAll;
        }

        // Bit 0 of the mask selects the default value false
        public LostRecordClearEvent(boolean isClearAll, int mask, DefaultConstructorMarker marker) {
            // For example, (true, 0, null) keeps true and (true, 1, null) gives false.
            this((mask & 1) != 0 ? false : isClearAll);
        }

        public final boolean isClearAll() {
            return this.isClearAll;
        }

        public final void setClearAll(boolean isClearAll) {
            this.isClearAll = isClearAll;
        }
    }

    public static final class LostSubmitEvent {

        private String lostDetailSelectedId;//失物信息标签选择项的Id

        private String lostTypeSelectedId;//失物类型标签选择项的Id

        /**
         * Arguments come type first, then detail, which is the reverse of the field order above.
         * Neither argument is null-checked.
         */
        public LostSubmitEvent(String lostTypeSelectedId, String lostDetailSelectedId) {
            this.lostTypeSelectedId = lostTypeSelectedId;
            this.lostDetailSelectedId = lostDetailSelectedId;
        }

        public final String getLostDetailSelectedId() {
            return this.lostDetailSelectedId;
        }

        public final String getLostTypeSelectedId() {
            return this.lostTypeSelectedId;
        }

        public final void setLostDetailSelectedId(String lostDetailSelectedId) {
            this.lostDetailSelectedId = lostDetailSelectedId;
        }

        public final void setLostTypeSelectedId(String lostTypeSelectedId) {
            this.lostTypeSelectedId = lostTypeSelectedId;
        }
    }
}
