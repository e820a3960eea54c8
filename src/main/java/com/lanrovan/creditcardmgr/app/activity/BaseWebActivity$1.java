package com.lanrovan.creditcardmgr.app.activity;
