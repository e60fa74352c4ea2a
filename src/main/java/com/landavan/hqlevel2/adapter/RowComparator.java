package com.landavan.hqlevel2.adapter;

import com.landavan.common.text.VolumeBar;

import java.util.Comparator;

/**
 * Orders VolumeBar rows by rawValue and volume; see compareRows for the key rules.
 */
class RowComparator implements Comparator {
   final TickListAdapter adapter;
   private final boolean ascending;
   private final int primaryKey;
   private final int secondaryKey;

   RowComparator(TickListAdapter var1, boolean var2, int var3, int var4) {
      this.adapter = var1;
      this.ascending = var2;
      this.primaryKey = var3;
      this.secondaryKey = var4;
   }

   @Override
   public int compare(Object var1, Object var2) {
      return this.compareRows((VolumeBar)var1, (VolumeBar)var2);
   }

   // With the flag set, rows are ordered by rawValue and ties broken by volume;
   // otherwise by volume and ties broken by rawValue. A key value of 1 means
   // ascending, any other value descending, and 0 as tie-breaker means none.
   public int compareRows(VolumeBar var1, VolumeBar var2) {
      // Starting at -1 lets a smaller var1 fall through as "less" in the ascending tie-breaks.
      int var3 = -1;
      // Starting at 1 makes a smaller var1 sort after in the descending tie-breaks.
      int var4 = 1;
      if(this.ascending) {
         if(this.primaryKey == 1) {
            int var5;
            if(var1.rawValue < var2.rawValue) {
               var5 = -1;
            } else if(var1.rawValue > var2.rawValue) {
               var5 = 1;
            } else {
               var5 = 0;
            }

            // The tie-break runs only on equal rawValue with a non-zero secondaryKey. For example,
            // volumes 5 and 8 with secondaryKey 1 give -1.
            if(this.secondaryKey != 0 && var5 == 0) {
               if(this.secondaryKey == 1) {
                  if(var1.volume >= var2.volume) {
                     var3 = var1.volume > var2.volume ? 1 : 0;
                  }
               } else {
                  if(var1.volume >= var2.volume) {
                     if(var1.volume > var2.volume) {
                        var4 = -1;
                     } else {
                        var4 = 0;
                     }
                  }

                  var3 = var4;
               }
            } else {
               var3 = var5;
            }
         } else {
            // Any primaryKey other than 1, including 0, sorts rawValue descending in this branch.
            int var5;
            if(var1.rawValue < var2.rawValue) {
               var5 = 1;
            } else if(var1.rawValue > var2.rawValue) {
               var5 = -1;
            } else {
               var5 = 0;
            }

            if(this.secondaryKey != 0 && var5 == 0) {
               if(this.secondaryKey == 1) {
                  if(var1.volume >= var2.volume) {
                     var3 = var1.volume > var2.volume ? 1 : 0;
                  }
               } else {
                  if(var1.volume >= var2.volume) {
                     if(var1.volume > var2.volume) {
                        var4 = -1;
                     } else {
                        var4 = 0;
                     }
                  }

                  var3 = var4;
               }
            } else {
               var3 = var5;
            }
         }
      } else if(this.secondaryKey == 1) {
         int var5;
         if(var1.volume < var2.volume) {
            var5 = -1;
         } else if(var1.volume > var2.volume) {
            var5 = 1;
         } else {
            var5 = 0;
         }

         // Equal volumes fall back to rawValue when primaryKey is non-zero. Otherwise they compare
         // equal, and Collections.sort, being stable, keeps their input order.
         if(this.primaryKey != 0 && var5 == 0) {
            if(this.primaryKey == 1) {
               if(var1.rawValue >= var2.rawValue) {
                  var3 = var1.rawValue > var2.rawValue ? 1 : 0;
               }
            } else {
               if(var1.rawValue >= var2.rawValue) {
                  if(var1.rawValue > var2.rawValue) {
                     var4 = -1;
                  } else {
                     var4 = 0;
                  }
               }

               var3 = var4;
            }
         } else {
            var3 = var5;
         }
      } else {
         int var5;
         if(var1.volume < var2.volume) {
            var5 = 1;
         } else if(var1.volume > var2.volume) {
            var5 = -1;
         } else {
            var5 = 0;
         }

         if(this.primaryKey != 0 && var5 == 0) {
            if(this.primaryKey == 1) {
               if(var1.rawValue >= var2.rawValue) {
                  var3 = var1.rawValue > var2.rawValue ? 1 : 0;
               }
            } else {
               if(var1.rawValue >= var2.rawValue) {
                  if(var1.rawValue > var2.rawValue) {
                     var4 = -1;
                  } else {
                     var4 = 0;
                  }
               }

               var3 = var4;
            }
         } else {
            var3 = var5;
         }
      }

      return var3;
   }
}
