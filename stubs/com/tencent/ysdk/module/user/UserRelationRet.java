// Stand-in for YSDK's friend relation answer (not the real SDK); the library only logs it.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
