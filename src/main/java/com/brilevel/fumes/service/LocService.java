package com.brilevel.fumes.service;

import cn.syritra.applib.app.BaseService;

public class LocService extends BaseService {
}
