package com.dorbevex.coinmarketcapp.api.data.mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each element of a list with the element mapper, in order.
 */
public class ListMapper<M, P> implements Mapper<List<M>, List<P>> {

    private final Mapper<M, P> mapper;

    public ListMapper(Mapper<M, P> mapper) {
        this.mapper = mapper;
    }

    @Override
    public List<P> map(List<M> list) {
        List<P> mapped = new ArrayList<>(list.size());
        for (M item : list) {
            mapped.add(mapper.map(item));
        }
        return mapped;
    }
}
