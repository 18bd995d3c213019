/*
 * Callback interface with one method that receives an AppUpdateHelper.
 */
package unnamed;

public interface ResultCallback4 {
    void onResult(AppUpdateHelper helper);
}
