package com.ralvevex.app7004.fragment.account.editprofile
