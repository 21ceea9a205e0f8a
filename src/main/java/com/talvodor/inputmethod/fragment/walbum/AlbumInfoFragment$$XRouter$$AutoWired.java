/*
 * Fills an AlbumInfoFragment's title and idx fields from the "title" and "idx" strings in its
 * arguments bundle when XRouter calls inject. It also fetches a SerializationService first, and it
 * needs the arguments that newInstance sets.
 */
package com.talvodor.inputmethod.fragment.walbum;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class AlbumInfoFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    AlbumInfoFragment substitute = (AlbumInfoFragment)target;
    substitute.title = substitute.getArguments().getString("title");
    substitute.idx = substitute.getArguments().getString("idx");
  }
}
