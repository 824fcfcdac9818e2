// Stand-in for Umeng's SnsPlatform (share, not served by any registry): a share board entry; the stand-in board names its platforms only.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
