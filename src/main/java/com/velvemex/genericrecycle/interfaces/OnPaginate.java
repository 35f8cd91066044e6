/*
 * Pagination callback given previous and current page numbers, list data and a Bundle.
 */
package com.velvemex.genericrecycle.interfaces;

import android.os.Bundle;

public interface OnPaginate<TListObject> {
    void paginate(int previousPage, int currentPage, TListObject listObject,TListObject nextPage,Bundle lastPage);
}
