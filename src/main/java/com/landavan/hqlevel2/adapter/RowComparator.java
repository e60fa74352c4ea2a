/*
 * Orders VolumeBar rows for TickListAdapter.sortList on two fields, rawValue and volume. The
 * ascending flag chooses which field leads. primaryKey gives the direction for rawValue and
 * secondaryKey the direction for volume, whether that field leads or only breaks ties. compare
 * only casts, so every element of the sorted list must be a VolumeBar.
 */
package com.landavan.hqlevel2.adapter;

import com.landavan.common.text.VolumeBar;

import java.util.Comparator;

class RowComparator implements Comparator {
   final TickListAdapter adapter;
   private final boolean ascending;
   private final int primaryKey;
   private final int secondaryKey;

   RowComparator(TickListAdapter adapter, boolean ascending, int primaryKey, int secondaryKey) {
      this.adapter = adapter;
      this.ascending = ascending;
      this.primaryKey = primaryKey;
      this.secondaryKey = secondaryKey;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareRows((VolumeBar)first, (VolumeBar)second);
   }

   // With the flag set, rows are ordered by rawValue and ties broken by volume;
   // otherwise by volume and ties broken by rawValue. A key value of 1 means
   // ascending, any other value descending, and 0 as tie-breaker means none.
   public int compareRows(VolumeBar first, VolumeBar second) {
      // Starting at -1 lets a smaller first row fall through as "less" in the ascending tie-breaks.
      int result = -1;
      // Starting at 1 makes a smaller first row sort after in the descending tie-breaks.
      int descendingResult = 1;
      // With the flag set, rawValue leads. For example, with primaryKey 1 and secondaryKey 2,
      // equal rawValues of 10 and volumes of 300 and 500 return 1, so the larger volume comes
      // first.
      if(this.ascending) {
         if(this.primaryKey == 1) {
            int keyResult;
            if(first.rawValue < second.rawValue) {
               keyResult = -1;
            } else if(first.rawValue > second.rawValue) {
               keyResult = 1;
            } else {
               keyResult = 0;
            }

            // A tie with secondaryKey 0 returns keyResult's 0; Collections.sort is stable, so such
            // rows keep their current relative order.
            if(this.secondaryKey != 0 && keyResult == 0) {
               if(this.secondaryKey == 1) {
                  if(first.volume >= second.volume) {
                     result = first.volume > second.volume ? 1 : 0;
                  }
               } else {
                  if(first.volume >= second.volume) {
                     if(first.volume > second.volume) {
                        descendingResult = -1;
                     } else {
                        descendingResult = 0;
                     }
                  }

                  result = descendingResult;
               }
            } else {
               result = keyResult;
            }
         } else {
            // A primaryKey other than 1 reverses the rawValue order, so 12 sorts before 10.
            int keyResult;
            if(first.rawValue < second.rawValue) {
               keyResult = 1;
            } else if(first.rawValue > second.rawValue) {
               keyResult = -1;
            } else {
               keyResult = 0;
            }

            if(this.secondaryKey != 0 && keyResult == 0) {
               if(this.secondaryKey == 1) {
                  if(first.volume >= second.volume) {
                     result = first.volume > second.volume ? 1 : 0;
                  }
               } else {
                  if(first.volume >= second.volume) {
                     if(first.volume > second.volume) {
                        descendingResult = -1;
                     } else {
                        descendingResult = 0;
                     }
                  }

                  result = descendingResult;
               }
            } else {
               result = keyResult;
            }
         }
      } else if(this.secondaryKey == 1) {
         int keyResult;
         if(first.volume < second.volume) {
            keyResult = -1;
         } else if(first.volume > second.volume) {
            keyResult = 1;
         } else {
            keyResult = 0;
         }

         // A primaryKey of 0 skips the rawValue tie-break and returns 0 for equal volumes.
         if(this.primaryKey != 0 && keyResult == 0) {
            if(this.primaryKey == 1) {
               if(first.rawValue >= second.rawValue) {
                  result = first.rawValue > second.rawValue ? 1 : 0;
               }
            } else {
               if(first.rawValue >= second.rawValue) {
                  if(first.rawValue > second.rawValue) {
                     descendingResult = -1;
                  } else {
                     descendingResult = 0;
                  }
               }

               result = descendingResult;
            }
         } else {
            result = keyResult;
         }
      } else {
         int keyResult;
         if(first.volume < second.volume) {
            keyResult = 1;
         } else if(first.volume > second.volume) {
            keyResult = -1;
         } else {
            keyResult = 0;
         }

         if(this.primaryKey != 0 && keyResult == 0) {
            if(this.primaryKey == 1) {
               if(first.rawValue >= second.rawValue) {
                  result = first.rawValue > second.rawValue ? 1 : 0;
               }
            } else {
               if(first.rawValue >= second.rawValue) {
                  if(first.rawValue > second.rawValue) {
                     descendingResult = -1;
                  } else {
                     descendingResult = 0;
                  }
               }

               result = descendingResult;
            }
         } else {
            result = keyResult;
         }
      }

      return result;
   }
}
