package com.Zaltero.Mobile.PDF;

import java.util.ArrayList;

/**
 * 更新信息里附带的推送消息。
 */
public class PushInfoList extends ArrayList<String> {
}
