/*
 * Holds one lost-item category with id, p_id and type_name, plus the ModelLostType entries in son.
 * The constructor and setters store each reference as given.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

public final class ModelLostCategory {

   private String id;
   private String p_id;
   /**
    * Each ModelLostType carries its own p_id, but nothing here checks it against this category's
    * id.
    */
   private List<ModelLostType> son;
   private String type_name;

   public ModelLostCategory(String id, String p_id, List<ModelLostType> son, String type_name) {
      super();
      this.id = id;
      this.p_id = p_id;
      this.son = son;
      this.type_name = type_name;
   }

   public final String getId() {
      return this.id;
   }

   public final String getP_id() {
      return this.p_id;
   }

   public final List<ModelLostType> getSon() {
      return this.son;
   }

   public final String getType_name() {
      return this.type_name;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final void setP_id(String p_id) {
      this.p_id = p_id;
   }

   public final void setSon(List<ModelLostType> son) {
      this.son = son;
   }

   public final void setType_name(String type_name) {
      this.type_name = type_name;
   }
}
