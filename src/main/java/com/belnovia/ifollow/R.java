package com.belnovia.ifollow;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int icon = 0x7f020000;
		public static final int icon1 = 0x7f020001;
		public static final int replyplus = 0x7f020002;
		public static final int replyqty = 0x7f020003;
	}

	public static final class id {
		public static final int ListView01 = 0x7f030003;
		public static final int RelativeLayout01 = 0x7f03000b;
		public static final int RelativeLayoutHome = 0x7f030000;
		public static final int autologin = 0x7f030010;
		public static final int cancel = 0x7f030012;
		public static final int content = 0x7f03000a;
		public static final int isay = 0x7f030001;
		public static final int items = 0x7f030004;
		public static final int login = 0x7f030011;
		public static final int password = 0x7f03000e;
		public static final int rempsw = 0x7f03000f;
		public static final int replayCount = 0x7f030009;
		public static final int replyitems = 0x7f030013;
		public static final int send = 0x7f030002;
		public static final int shareTo = 0x7f030008;
		public static final int through = 0x7f030007;
		public static final int time = 0x7f030006;
		public static final int tpassword = 0x7f03000d;
		public static final int tusername = 0x7f03000c;
		public static final int username = 0x7f030005;
	}

	public static final class layout {
		public static final int home = 0x7f040000;
		public static final int item = 0x7f040001;
		public static final int main = 0x7f040002;
		public static final int replyitem = 0x7f040003;
	}

	public static final class string {
		public static final int app_name = 0x7f050001;
		public static final int hello = 0x7f050000;
		public static final int tcancel = 0x7f050005;
		public static final int tlogin = 0x7f050004;
		public static final int tpassword = 0x7f050003;
		public static final int tusername = 0x7f050002;
	}
}
