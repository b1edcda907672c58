package com.gallador.ms.model.baseEntity;

/**
 * The paging fields a list page carries: the same as the older screens' BasePageDetail.
 */
public class BasePageDetail extends com.gallador.model.baseEntity.BasePageDetail {
}
