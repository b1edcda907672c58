// Stand-in for the Umeng update SDK's update description (com.umeng.update.UpdateResponse); never filled, as the
// stand-in update check never finds an update.
package com.umeng.update;

public class UpdateResponse {
}
