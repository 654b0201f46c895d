// Part of the host stand-in: tab hosts that are themselves tab children (MessageCenterActivity,
// TeacherAndStudentActivity) see their host as parent too, as on a device.
package com.aa100.stubs;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

@Implements(ActivityGroup.class)
public class ShadowChildActivityGroup extends ShadowChildActivity {
}
