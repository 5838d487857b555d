package com.dorbevex.coinmarketcapp._new.domain.result
