[{"id": 11, "name": "Cpa Quiz", "network_icon": "https://skins.example/images/offer.png", "url": "https://cpabuild.com/go/11", "anchor": "Play", "conversion": "Install"}]
