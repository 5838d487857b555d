/*
 * One-way conversion from a source type to a target type.
 */
package com.dorbevex.coinmarketcapp.api.data.mapper;

public interface Mapper<M, P> {
    P map(M m);
}
