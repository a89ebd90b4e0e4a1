/*
 * Immutable boot record pairing an id with a time, with value equality over both fields and a hash
 * consistent with it.
 */
package com.letv.tracker.model;

import java.beans.ConstructorProperties;

public class BootRecord {
	
   /**
    * Lets bean tools map the "id" and "time" properties to the constructor parameters in that
    * order.
    */
   @ConstructorProperties({"id", "time"}) 
   public BootRecord(String id, long time) { 
     this.bootId = id;
     this.bootTime = time; 
   }

   private String bootId;

   private long bootTime;

   public long getBootTime() {
       return bootTime;
   }

   /**
    * A subclass can override this to refuse equality with a plain BootRecord, keeping equals
    * symmetric.
    */
   protected boolean canEqual(Object other) {
       return (other instanceof BootRecord);
   }

   public String getBootId() {
       return bootId;
   }

   public boolean equals(Object o) {
		if (o != this) {
	           if (!(o instanceof BootRecord)) {
	               return false;
	           } else {
	               BootRecord other = (BootRecord) o;

	               // The other object's canEqual is asked, so a subclass that narrows equality is
	               // respected whichever side calls equals.
	               if (other.canEqual(this))
	               {
	                   String this$id = getBootId();
	                   String other$id = other.getBootId();
	                   
	                   // Two null ids count as equal; otherwise the ids are compared as strings.
	                   if (this$id == null ? other$id == null : this$id.equals(other$id)) {
	                       if (getBootTime() == other.getBootTime()) {
	                           return true;
	                       }
	                   }

                   return false;
               }
               return false;
           }
       }
       return true;
   }

   public int hashCode() {
       String $id = getBootId();
       long $time = getBootTime();
       // The time's high 32 bits are folded into the low ones by xor. Example: null id and time 0
       // give 59, then 59*59 + 0 = 3481.
       int result = ($id == null? 0: $id.hashCode()) + 59;
       result = result * 59 + (int)($time ^ $time >>> 32L);
       return result;
   }

   public String toString() {
       return "Bootup(id=" + getBootId() + ", time=" + getBootTime() + ")";
   }
}
