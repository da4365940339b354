/*
 * Holds the four text parts of a lost-item tip (content, mobile, place and time) and implements
 * Serializable; time is kept as a String, not a number.
 */
package com.zenverio.goms.kmg.model.json;

import java.io.Serializable;

public final class ModelLostTip implements Serializable {

   private String content;
   private String mobile;
   private String place;
   private String time;

   /**
    * Stores each argument as given; every field is a String and may be null.
    */
   public ModelLostTip(String content, String mobile, String place, String time) {
      this.content = content;
      this.mobile = mobile;
      this.place = place;
      this.time = time;
   }

   public final String getContent() {
      return this.content;
   }

   public final String getMobile() {
      return this.mobile;
   }

   public final String getPlace() {
      return this.place;
   }

   public final String getTime() {
      return this.time;
   }

   public final void setContent(String content) {
      this.content = content;
   }

   public final void setMobile(String mobile) {
      this.mobile = mobile;
   }

   public final void setPlace(String place) {
      this.place = place;
   }

   public final void setTime(String time) {
      this.time = time;
   }
}
