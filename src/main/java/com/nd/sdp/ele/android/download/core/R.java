package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.imapp.fix.Hack;

public final class R
{
    public static final class drawable
    {

        public static final int ele_dl_ic_notify_complete = 2130842481;
        public static final int ele_dl_ic_notify_downloading = 2130842482;
        public static final int ele_dl_ic_notify_error = 2130842483;
        public static final int ele_dl_ic_notify_pause = 2130842484;
        public static final int ele_dl_ic_notify_waiting = 2130842485;

        public drawable()
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id
    {

        public static final int ele_dl_key_mem_status = 2131755046;

        public id()
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string
    {

        public static final int app_name = 2131296848;
        public static final int ele_dl_ex_file_incomplete = 2131300116;
        public static final int ele_dl_ex_file_size_error = 2131300117;
        public static final int ele_dl_ex_network_error = 2131300118;
        public static final int ele_dl_ex_network_state_error = 2131300119;
        public static final int ele_dl_ex_permission = 2131300120;
        public static final int ele_dl_ex_repository_error = 2131300121;
        public static final int ele_dl_ex_resource_cannot_reach = 2131300122;
        public static final int ele_dl_ex_server_error = 2131300123;
        public static final int ele_dl_ex_storage_not_enough = 2131300124;
        public static final int ele_dl_ex_unknown_error = 2131300125;
        public static final int ele_dl_notify_action_text_open = 2131300126;
        public static final int ele_dl_notify_action_text_pause = 2131300127;
        public static final int ele_dl_notify_action_text_retry = 2131300128;
        public static final int ele_dl_notify_action_text_start = 2131300129;
        public static final int ele_dl_notify_complete_title = 2131300130;
        public static final int ele_dl_notify_downloading = 2131300131;
        public static final int ele_dl_notify_failed_title = 2131300132;
        public static final int ele_dl_notify_pause = 2131300133;
        public static final int ele_dl_notify_waiting = 2131300134;
        public static final int ele_dl_status_completed = 2131300139;
        public static final int ele_dl_status_downloading = 2131300140;
        public static final int ele_dl_status_error = 2131300141;
        public static final int ele_dl_status_pause = 2131300142;
        public static final int ele_dl_status_pause_for_network = 2131300143;
        public static final int ele_dl_status_pause_for_network_change = 2131300144;
        public static final int ele_dl_status_pause_for_shutdown = 2131300145;
        public static final int ele_dl_status_preparing = 2131300146;
        public static final int ele_dl_status_undefined = 2131300147;
        public static final int ele_dl_status_waiting = 2131300148;

        public string()
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    public R()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
